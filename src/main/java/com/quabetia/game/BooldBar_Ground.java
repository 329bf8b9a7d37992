/*
 * Four integer values with defaults; BadCity_Ground overwrites them from fbooldbar attributes.
 */
package com.quabetia.game;

class BooldBar_Ground{
	int mBloodBarL = -15;
	int mBloodBarT = 0;
	int mBloodBarR = 20;
	int mBloodBarB = 2;
}
