/*
 * Lookup table that turns androidx.lifecycle.Lifecycle.Event values into switch cases by ordinal;
 * events other than resume and pause map to 0.
 */
package app.movie.detail;

public abstract class ResumePauseSwitchMap {
   // Lifecycle event to switch case: resume is 1, pause is 2.
   public static final int[] $SwitchMap$androidx$lifecycle$m_2;

   static {
      int[] cases = new int[androidx.lifecycle.Lifecycle.Event.values().length];
      // Each assignment is guarded, so a missing enum constant leaves its slot at 0 instead of
      // failing class initialisation.
      try {
         cases[androidx.lifecycle.Lifecycle.Event.ON_RESUME.ordinal()] = 1;
      } catch (NoSuchFieldError e) {
      }

      try {
         cases[androidx.lifecycle.Lifecycle.Event.ON_PAUSE.ordinal()] = 2;
      } catch (NoSuchFieldError e) {
      }

      $SwitchMap$androidx$lifecycle$m_2 = cases;
   }
}
