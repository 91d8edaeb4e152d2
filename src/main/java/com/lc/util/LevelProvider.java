/*
 * Declares a single method that returns an int level.
 */
package com.lc.util;

public interface LevelProvider {
    int getLevel();
}
