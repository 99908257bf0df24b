package comparator;

import android.os.Bundle;

import java.util.Comparator;
import java.util.HashMap;

/**
 * Orders the keys of a map whose values are Bundles by their "distance", nearest first. Keys at
 * the same distance are ordered by their text so that none is dropped from a TreeMap.
 */
public class DistanceComparator implements Comparator<Object> {

    public final HashMap map;

    public DistanceComparator(HashMap map) {
        this.map = map;
    }

    @Override
    public int compare(Object a, Object b) {
        int byDistance = Double.compare(((Bundle) map.get(a)).getDouble("distance"),
                ((Bundle) map.get(b)).getDouble("distance"));
        return byDistance != 0 ? byDistance : String.valueOf(a).compareTo(String.valueOf(b));
    }
}
