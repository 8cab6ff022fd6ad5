/*
 * Annotation that carries a list of alternate names and is kept at runtime, so reflection can read
 * them.
 */
package app.movie.json;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface Aliases {
    String[] names();
}
