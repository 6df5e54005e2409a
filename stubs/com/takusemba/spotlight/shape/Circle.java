/*
 * Stand-in for the Spotlight library's circle shape, which no registry serves: only what
 * MainActivity's intro tour and this stub's Spotlight use.
 */
package com.takusemba.spotlight.shape;

public class Circle {

    private final float radius;

    public Circle(float radius) {
        this.radius = radius;
    }

    public float getRadius() {
        return radius;
    }
}
