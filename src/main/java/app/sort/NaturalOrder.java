/*
 * Singleton comparator that orders Comparable values ascending through compareTo. Its reversed
 * returns the ReverseOrder singleton rather than a new wrapper. Nulls are rejected by Kotlin's
 * parameter check, and values that are not Comparable fail at the cast in compare.
 */
package app.sort;

import kotlin.jvm.internal.Intrinsics;

import java.util.Comparator;

final class NaturalOrder implements Comparator {
   public static final NaturalOrder INSTANCE = new NaturalOrder();

   private NaturalOrder() {
   }

   public int compareNatural(Comparable a, Comparable b) {
      Intrinsics.checkNotNullParameter(a, "a");
      Intrinsics.checkNotNullParameter(b, "b");
      return a.compareTo(b);
   }

   @Override
   public int compare(Object a, Object b) {
      return compareNatural((Comparable) a, (Comparable) b);
   }

   @Override
   public final Comparator reversed() {
      return ReverseOrder.INSTANCE;
   }
}
