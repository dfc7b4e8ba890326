package com.weltario.kalinba.lib.note;

/**
 * A note's name in scientific pitch notation, such as "A4" or "C#5". Two names are equal when
 * their text is.
 */
public class NoteName {
    private final String name;

    public NoteName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof NoteName && name.equals(((NoteName) o).name);
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }

    @Override
    public String toString() {
        return name;
    }
}
