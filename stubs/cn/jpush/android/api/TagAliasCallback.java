// Stand-in for the JPush SDK's cn.jpush.android.api.TagAliasCallback (the push kit can't be had).
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
	void gotResult(int code, String alias, Set<String> tags);
}
