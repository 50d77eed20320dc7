// Stand-in for the QuMi SDK's helper (com.valneno.sdkoffer.OfferHelper): only its type is used.
package com.valneno.sdkoffer;

public class OfferHelper {
}
