/*
 * Holds an int image and a name for one lighting motion choice.
 */
package com.fennolor.apps.sbcommand.Model;

public class LightingMotion {

    public LightingMotion(int image, String name) {
        this.image = image;
        this.name = name;
    }

    public int image;
    public String name;
}
