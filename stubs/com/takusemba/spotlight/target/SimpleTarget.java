/*
 * Stand-in for the Spotlight library's simple target, which no registry serves: a view to point
 * at, with a title, a description and an optional shape.
 */
package com.takusemba.spotlight.target;

import android.app.Activity;
import android.view.View;

import com.takusemba.spotlight.shape.Circle;

public class SimpleTarget {

    private final String title;
    private final String description;
    private final View point;
    private final Circle shape;

    private SimpleTarget(Builder builder) {
        title = builder.title;
        description = builder.description;
        point = builder.point;
        shape = builder.shape;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public View getPoint() {
        return point;
    }

    /**
     * @return the shape, or null when none was given
     */
    public Circle getShape() {
        return shape;
    }

    public static class Builder {

        private String title;
        private String description;
        private View point;
        private Circle shape;

        public Builder(Activity activity) {
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setDescription(String description) {
            this.description = description;
            return this;
        }

        public Builder setPoint(View point) {
            this.point = point;
            return this;
        }

        public Builder setShape(Circle shape) {
            this.shape = shape;
            return this;
        }

        public SimpleTarget build() {
            return new SimpleTarget(this);
        }
    }
}
