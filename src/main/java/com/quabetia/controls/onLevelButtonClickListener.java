/*
 * Callback receiving the level number of a tapped Level_Button.
 */
package com.quabetia.controls;

public interface onLevelButtonClickListener {
	void OnClick(int levelNum);
}
