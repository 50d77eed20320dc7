// Stand-in for the QuMi SDK's device serial reader (com.valneno.sdkoffer.DeviceSerial): only its
// constructor is called.
package com.valneno.sdkoffer;

public class DeviceSerial {
}
