/*
 * Appends newOperation to operations, stores newPoints under key in resultMap (replacing any list
 * already there), and returns a new empty list rather than clearing newPoints.
 */
package com.garrerex.dict.single;

import java.util.ArrayList;
import java.util.HashMap;

public final class OperationListHelper {
    public static ArrayList<AnalyzeOperation> commitOperations(ArrayList<AnalyzeOperation> operations, AnalyzeOperation newOperation,
                                             HashMap<String, ArrayList<AnalyzeOperation>> resultMap, String key, ArrayList<AnalyzeOperation> newPoints) {
        operations.add(newOperation);
        resultMap.put(key, newPoints);
        return new ArrayList<>();
    }
}
