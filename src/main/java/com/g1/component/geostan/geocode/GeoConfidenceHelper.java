/*
 * Converts raw geo-confidence output into entries of a caller-supplied map: a surface-type name
 * chosen by ordinal, a list of street segments built from flat coordinate arrays, and a centroid
 * point. Coordinates arrive as longs scaled by one million and leave as strings from the shared
 * formatter, so -74006015 becomes "-74.006015" in a locale that uses a dot.
 */
package com.g1.component.geostan.geocode;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class GeoConfidenceHelper {

    /**
     * Output Geo Confidence constants
     */
    public static final Object SEGMENT_POINTS = "SegmentPoints";
    public static final Object STREET_SEGMENT_POINTS = "StreetSegmentPoints";
    public static final Object GEO_CONFIDENCE_CODE = "GeoConfidenceCode";
    public static final Object GEO_CONFIDENCE_LATITUDE = "GeoConfidenceCentroidLatitude";
    public static final Object GEO_CONFIDENCE_LONGITUDE = "GeoConfidenceCentroidLongitude";

    public static final int FractionDigits = 6;
    public static final NumberFormat formatter = NumberFormat.getNumberInstance();
    static {
        formatter.setMaximumFractionDigits(FractionDigits);
    }

    /**
     * Constant order matters because findCode matches on ordinal: code 0 is UNDEFINED, 4 is
     * ADDRESS and 12 is POSTAL4, so inserting or reordering constants changes every mapping.
     */
    private static enum ConfidenceSurfaceType {
        UNDEFINED,
        ERROR,
        INTERSECTION,
        ADDRESS,
        POINT,
        AREA1,
        AREA2,
        AREA3,
        AREA4,
        POSTAL1,
        POSTAL2,
        POSTAL3,
        POSTAL4;
    }

    /**
     * Returns null for any value outside 0..12, which makes populateGeoConfidence leave the code
     * entry out of the map.
     */
    private static ConfidenceSurfaceType findCode(int value) {
        for (ConfidenceSurfaceType type : ConfidenceSurfaceType.values()) {
            if (type.ordinal() == value) {
                return type;
            }
        }
        return null;
    }

    public static String getGeoConfidenceCode(int code) {
        return null;
    }

    public static void populateGeoConfidence(int code, long longitude, long latitude,
            long[] segCoords, long[] segCounts, Map geoConfidenceMap) {

        ConfidenceSurfaceType type = findCode(code);
        if (type != null) {
            geoConfidenceMap.put(GEO_CONFIDENCE_CODE, type.name());
        }

        ArrayList<HashMap> segmentList = new ArrayList<HashMap>();
        // segCounts holds the number of points in each segment and segCoords all points as one
        // flat longitude, latitude sequence; both must be non-null for any segment to be produced.
        if (segCounts != null && segCoords != null) 
        {
            int coordsIndex = 0;

            for (int segmentIndx = 0; segmentIndx < segCounts.length; ++segmentIndx)
            {
                ArrayList<HashMap> segmentPointList = new ArrayList<HashMap>();

                // Each segment continues where the previous one ended;
                // coordinates are stored as longitude/latitude pairs
                int startCoordsIndx = coordsIndex;
                // Example: segCounts {2, 1} gives coordinate indices 0..3 for the first segment
                // and 4..5 for the second. The bound segCoords.length - 1 stops the loop before
                // reading a latitude past the array when the counts promise more points than
                // exist.
                coordsIndex = (int) (startCoordsIndx + segCounts[segmentIndx] * 2);
                for (int coordsIter = startCoordsIndx; coordsIter < coordsIndex && coordsIter < segCoords.length - 1; coordsIter += 2)
                {
                    HashMap iterMap = new HashMap();
                    iterMap.put("Longitude", formatter.format(segCoords[coordsIter] / 1e6));
                    iterMap.put("Latitude", formatter.format(segCoords[coordsIter + 1] / 1e6));
                    
                    segmentPointList.add(iterMap);
                }

                // Put the list of points in this segment into the
                // SegmentPoints HashMap associated with this segment
                HashMap segmentPointMap = new HashMap();
                segmentPointMap.put(SEGMENT_POINTS, segmentPointList);
                segmentList.add(segmentPointMap);

            } // For Loop to grab all segments for a street
        }

        if (segmentList.size() > 0) {
            geoConfidenceMap.put(STREET_SEGMENT_POINTS, segmentList);
        }

        // -1 in either value marks the centroid as absent, so neither centroid key is written.
        if (longitude != -1 && latitude != -1) {
            geoConfidenceMap.put(GEO_CONFIDENCE_LONGITUDE, formatter.format(longitude / 1e6));
            geoConfidenceMap.put(GEO_CONFIDENCE_LATITUDE, formatter.format(latitude / 1e6));
            
        }
    }
}
