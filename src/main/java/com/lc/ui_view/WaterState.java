/*
 * Display states of the water gauge; WaterView picks Warning or Normal by level.
 */
package com.lc.ui_view;

enum WaterState {
	Init,
	Normal,
	Warning,
	OverLimit,
	Leisure
}
