/*
 * Menu entry with one fixed title. equals treats every MenuItem as equal to every other, and
 * hashCode returns one constant, so the two agree. toString returns a fixed text.
 */
package app.channels;

public final class MenuItem {
    public final String title = "TV en vivo";

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof MenuItem)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return -63958634;
    }

    @Override
    public final String toString() {
        return "MenuItem(title=TV en vivo, backgroundRes=2131230919, description=Disfruta de los mejores canales en vivo)";
    }
}
