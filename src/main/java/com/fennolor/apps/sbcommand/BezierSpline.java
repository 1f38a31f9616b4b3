package com.fennolor.apps.sbcommand;

import android.graphics.PointF;

/**
 * Smooth curve through the EQ knots: for each segment between two knots, the two control points of a
 * cubic Bezier so that the whole curve has continuous first and second derivatives.
 */
public class BezierSpline {

    /**
     * @param knots          the points the curve passes through (at least two)
     * @param firstControl   out: first control point of each segment (knots.length - 1)
     * @param secondControl  out: second control point of each segment (knots.length - 1)
     */
    public static void getCurveControlPoints(PointF[] knots, PointF[] firstControl, PointF[] secondControl) {
        int n = knots.length - 1;
        if (n < 1) {
            return;
        }
        if (n == 1) {
            // straight line: P1 = (2 P0 + P3) / 3, P2 = 2 P1 - P0
            float x = (2 * knots[0].x + knots[1].x) / 3;
            float y = (2 * knots[0].y + knots[1].y) / 3;
            firstControl[0] = new PointF(x, y);
            secondControl[0] = new PointF(2 * x - knots[0].x, 2 * y - knots[0].y);
            return;
        }

        float[] rhs = new float[n];
        for (int i = 1; i < n - 1; i++) {
            rhs[i] = 4 * knots[i].x + 2 * knots[i + 1].x;
        }
        rhs[0] = knots[0].x + 2 * knots[1].x;
        rhs[n - 1] = (8 * knots[n - 1].x + knots[n].x) / 2f;
        float[] x = getFirstControlPoints(rhs);

        for (int i = 1; i < n - 1; i++) {
            rhs[i] = 4 * knots[i].y + 2 * knots[i + 1].y;
        }
        rhs[0] = knots[0].y + 2 * knots[1].y;
        rhs[n - 1] = (8 * knots[n - 1].y + knots[n].y) / 2f;
        float[] y = getFirstControlPoints(rhs);

        for (int i = 0; i < n; i++) {
            firstControl[i] = new PointF(x[i], y[i]);
            if (i < n - 1) {
                secondControl[i] = new PointF(2 * knots[i + 1].x - x[i + 1], 2 * knots[i + 1].y - y[i + 1]);
            } else {
                secondControl[i] = new PointF((knots[n].x + x[n - 1]) / 2, (knots[n].y + y[n - 1]) / 2);
            }
        }
    }

    // Solves the tridiagonal system of the first control points (Thomas algorithm).
    private static float[] getFirstControlPoints(float[] rhs) {
        int n = rhs.length;
        float[] result = new float[n];
        float[] tmp = new float[n];
        float b = 2f;
        result[0] = rhs[0] / b;
        for (int i = 1; i < n; i++) {
            tmp[i] = 1 / b;
            b = (i < n - 1 ? 4f : 3.5f) - tmp[i];
            result[i] = (rhs[i] - result[i - 1]) / b;
        }
        for (int i = 1; i < n; i++) {
            result[n - i - 1] -= tmp[n - i] * result[n - i];
        }
        return result;
    }
}
