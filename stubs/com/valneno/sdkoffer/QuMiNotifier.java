// Stand-in for the QuMi offer-wall SDK's points callback (com.valneno.sdkoffer.QuMiNotifier).
package com.valneno.sdkoffer;

public interface QuMiNotifier {
	void getPoints(int points);

	void earnedPoints(int points, int total);

	void getPointsFailed(String error);
}
