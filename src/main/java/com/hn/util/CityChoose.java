package com.hn.util;

import android.content.Context;
import android.content.res.Resources;

import com.hn.pmapp.R;

public class CityChoose {
		/**
		 * 选择城市的spinner标题
		 * @param pro
		 * @return
		 */
		public static int cityspinner(String pro){
			// Each index must equal the position of that province's array in city(): 0 for 北京市
			// through 30 for 内蒙古自治区, 31 entries in all. A null name throws NullPointerException at
			// the first equals.
			int index=0;
			if(pro.equals("北京市")){
				index=0;
			}else if(pro.equals("天津市")){
				index=1;
			}else if(pro.equals("上海市")){
				index=2;
			}else if(pro.equals("重庆市")){
				index=3;
			}else if(pro.equals("河北省")){
				index=4;
			}else if(pro.equals("山西省")){
				index=5;
			}else if(pro.equals("辽宁省")){
				index=6;
			}else if(pro.equals("吉林省")){
				index=7;
			}else if(pro.equals("黑龙江省")){
				index=8;
			}else if(pro.equals("江苏省")){
				index=9;
			}else if(pro.equals("浙江省")){
				index=10;
			}else if(pro.equals("安徽省")){
				index=11;
			}else if(pro.equals("福建省")){
				index=12;
			}else if(pro.equals("江西省")){
				index=13;
			}else if(pro.equals("山东省")){
				index=14;
			}else if(pro.equals("河南省")){
				index=15;
			}else if(pro.equals("湖北省")){
				index=16;
			}else if(pro.equals("湖南省")){
				index=17;
			}else if(pro.equals("广东省")){
				index=18;
			}else if(pro.equals("甘肃省")){
				index=19;
			}else if(pro.equals("四川省")){
				index=20;
			}else if(pro.equals("贵州省")){
				index=21;
			}else if(pro.equals("海南省")){
				index=22;
			}else if(pro.equals("云南省")){
				index=23;
			}else if(pro.equals("青海省")){
				index=24;
			}else if(pro.equals("陕西省")){
				index=25;
			}else if(pro.equals("广西壮族自治区")){
				index=26;
			}else if(pro.equals("西藏自治区")){
				index=27;
			}else if(pro.equals("宁夏回族自治区")){
				index=28;
			}else if(pro.equals("新疆维吾尔自治区")){
				index=29;
			}else if(pro.equals("内蒙古自治区")){
				index=30;
			}
			// A name not in the list returns 0, the same as 北京市, so callers cannot tell a miss
			// from Beijing.
			return index;
		}
		/**
		 * 选择城市spinner的内容
		 * @param c
		 * @return
		 */
		public static String[][] city(Context c){
			Resources res = c.getResources();
			final String[] bj = res.getStringArray(R.array.bj);
			final String[] tj = res.getStringArray(R.array.tj);
			final String[] sh = res.getStringArray(R.array.sh);
		    final String[] cq = res.getStringArray(R.array.cq);
		    final String[] hb = res.getStringArray(R.array.hb);
		    final String[] sx = res.getStringArray(R.array.sx);
		    final String[] ln = res.getStringArray(R.array.ln);
		    final String[] jl = res.getStringArray(R.array.jl);
		    final String[] hlj = res.getStringArray(R.array.hlj);
		    final String[] js = res.getStringArray(R.array.js);
		    final String[] zj = res.getStringArray(R.array.zj);
		    final String[] ah = res.getStringArray(R.array.ah);
		    final String[] fj = res.getStringArray(R.array.fj);
		    final String[] jx = res.getStringArray(R.array.jx);
		    final String[] sd = res.getStringArray(R.array.sd);
		    final String[] hn = res.getStringArray(R.array.hn);
		    final String[] hub = res.getStringArray(R.array.hub);
		    final String[] hun =  res.getStringArray(R.array.hun);
		    final String[] gd  =  res.getStringArray(R.array.gd);
		    final String[] gs = res.getStringArray(R.array.gs);
		    final String[] scp = res.getStringArray(R.array.sc);
		    final String[] gz = res.getStringArray(R.array.gz);
		    final String[] hain = res.getStringArray(R.array.hain);
		    final String[] yn = res.getStringArray(R.array.yn);
		    final String[] qh = res.getStringArray(R.array.qh);
		    // sho holds R.array.shanx, which is 陕西省 at index 25; sx at index 5 is 山西省.
		    final String[] sho = res.getStringArray(R.array.shanx);
		    final String[] gx = res.getStringArray(R.array.gx);
		    final String[] xz = res.getStringArray(R.array.xz);
		    final String[] nx = res.getStringArray(R.array.nx);
		    final String[] xj = res.getStringArray(R.array.xj);
		    final String[] nmg = res.getStringArray(R.array.nmg);
		    // This order is the index order used by cityspinner. Adding or moving a province means
		    // changing both methods, and cityChoose to match.
		    String[][] city={bj,tj,sh,cq,hb,sx,ln,jl,hlj,js,
					zj,ah,fj,jx,sd,hn,hub,hun,gd,gs,scp,gz,hain,yn,qh,sho,gx,xz,nx,xj,nmg};
			return city;
		}
		/**
		 * 根据城市标题找city的值
		 * @param pro
		 * @return
		 */
		public static int cityChoose(String pro){
			// This returns a resource id, not a position. An unknown name gives 0, which is not a
			// valid resource id, so check it before passing it to getStringArray.
			int index=0;
			if(pro.equals("北京市")){
				index=R.array.bj;
			}else if(pro.equals("天津市")){
				index=R.array.tj;
			}else if(pro.equals("上海市")){
				index=R.array.sh;
			}else if(pro.equals("重庆市")){
				index=R.array.cq;
			}else if(pro.equals("河北省")){
				index=R.array.hb;
			}else if(pro.equals("山西省")){
				index=R.array.sx;
			}else if(pro.equals("辽宁省")){
				index=R.array.ln;
			}else if(pro.equals("吉林省")){
				index=R.array.jl;
			}else if(pro.equals("黑龙江省")){
				index=R.array.hlj;
			}else if(pro.equals("江苏省")){
				index=R.array.js;
			}else if(pro.equals("浙江省")){
				index=R.array.zj;
			}else if(pro.equals("安徽省")){
				index=R.array.ah;
			}else if(pro.equals("福建省")){
				index=R.array.fj;
			}else if(pro.equals("江西省")){
				index=R.array.jx;
			}else if(pro.equals("山东省")){
				index=R.array.sd;
			}else if(pro.equals("河南省")){
				index=R.array.hn;
			}else if(pro.equals("湖北省")){
				index=R.array.hub;
			}else if(pro.equals("湖南省")){
				index=R.array.hun;
			}else if(pro.equals("广东省")){
				index=R.array.gd;
			}else if(pro.equals("甘肃省")){
				index=R.array.gs;
			}else if(pro.equals("四川省")){
				index=R.array.sc;
			}else if(pro.equals("贵州省")){
				index=R.array.gz;
			}else if(pro.equals("海南省")){
				index=R.array.hain;
			}else if(pro.equals("云南省")){
				index=R.array.yn;
			}else if(pro.equals("青海省")){
				index=R.array.qh;
			}else if(pro.equals("陕西省")){
				index=R.array.shanx;
			}else if(pro.equals("广西壮族自治区")){
				index=R.array.gx;
			}else if(pro.equals("西藏自治区")){
				index=R.array.xz;
			}else if(pro.equals("宁夏回族自治区")){
				index=R.array.nx;
			}else if(pro.equals("新疆维吾尔自治区")){
				index=R.array.xj;
			}else if(pro.equals("内蒙古自治区")){
				index=R.array.nmg;
			}
			return index;
		}

}
