/*
 * Singleton comparator that orders Comparable values descending by calling b.compareTo(a). Its
 * reversed returns the NaturalOrder singleton. Nulls are rejected by Kotlin's parameter check, and
 * values that are not Comparable fail at the cast.
 */
package app.sort;

import kotlin.jvm.internal.Intrinsics;

import java.util.Comparator;

final class ReverseOrder implements Comparator {
   public static final ReverseOrder INSTANCE = new ReverseOrder();

   private ReverseOrder() {
   }

   public int compareReversed(Comparable a, Comparable b) {
      Intrinsics.checkNotNullParameter(a, "a");
      Intrinsics.checkNotNullParameter(b, "b");
      return b.compareTo(a);
   }

   @Override
   public int compare(Object a, Object b) {
      return compareReversed((Comparable) a, (Comparable) b);
   }

   @Override
   public final Comparator reversed() {
      return NaturalOrder.INSTANCE;
   }


}
