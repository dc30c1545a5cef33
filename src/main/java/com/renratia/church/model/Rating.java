package com.renratia.church.model;

/**
 * An item's rating, such as "PG".
 */
public class Rating {
    private String rating;

    public String getRating() {
        return rating;
    }
}
