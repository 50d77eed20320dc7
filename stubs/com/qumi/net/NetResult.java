// Stand-in for the QuMi SDK's network result (com.qumi.net.NetResult): only its type is used.
package com.qumi.net;

public class NetResult {
}
