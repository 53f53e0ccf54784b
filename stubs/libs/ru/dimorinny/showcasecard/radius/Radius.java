// Stand-in for the ShowCaseCard library's Radius, which no registry serves:
// the radius, in pixels, of the clear circle of a ShowCaseView.
package ru.dimorinny.showcasecard.radius;

public class Radius {
    private final float radius;

    public Radius(float radius) {
        this.radius = radius;
    }

    public float getRadius() {
        return radius;
    }
}
