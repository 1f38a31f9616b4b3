package com.fennolor.lib.utility;

/**
 * This class implements utility methods for mathematics.
 */
public class CtUtilityMath {
    /**
     * Get the result value for the input value according to the
     * input range of input and output.
     * 
     * @param value         the input value
     * @param inputRangeLower   the lower limit of the input range
     * @param inputRangeUpper   the upper limit of the input range
     * @param outputRangeLower  the lower limit of the output range
     * @param outputRangeUpper  the upper limit of the output range
     * 
     * @return  the value corresponding to the input value
     */
    public static int getValueInRange(int value, int inputRangeLower, int inputRangeUpper, int outputRangeLower, int outputRangeUpper){
        //boundary checking
        if(value >= inputRangeUpper)
            return outputRangeUpper;
        // A value at or beyond either input bound clamps to that output bound. When the input
        // bounds are equal, every value clamps, so the division is never reached.
        if(value <= inputRangeLower)
            return outputRangeLower;
        
        // Linear map. The product is taken in long before the float division. Example: 50 in
        // [0,100] to [0,10] gives 10*50/100.0 = 5, and 1 in [0,3] to [0,10] gives 3.33, which
        // rounds to 3.
        return Math.round( (long) (outputRangeUpper - outputRangeLower) * (value - inputRangeLower) / ( (inputRangeUpper - inputRangeLower) * 1.0F)
                        + outputRangeLower);
    }

    /**
     * Get the result value for the input value according to the
     * input range of input and output.
     * 
     * @param value         the input value
     * @param inputRangeLower   the lower limit of the input range
     * @param inputRangeUpper   the upper limit of the input range
     * @param outputRangeLower  the lower limit of the output range
     * @param outputRangeUpper  the upper limit of the output range
     * 
     * @return  the value corresponding to the input value
     */
    public static long getValueInRange(long value, long inputRangeLower, long inputRangeUpper, long outputRangeLower, long outputRangeUpper){
        //boundary checking
        if(value >= inputRangeUpper)
            return outputRangeUpper;
        // Same clamping as the int version. A reversed output range also works, e.g. 25 in [0,100]
        // to [10,0] gives -10*25/100.0+10 = 7.5, which rounds to 8.
        if(value <= inputRangeLower)
            return outputRangeLower;
        
        // The quotient is a double and Math.round(double) returns a long.
        return Math.round( (outputRangeUpper - outputRangeLower) * (value - inputRangeLower) / ((inputRangeUpper - inputRangeLower) * 1.0D)
                        + outputRangeLower);
    }
    
    /**
     * Get the result value for the input value according to the
     * input range of input and output.
     * 
     * @param value         the input value
     * @param inputRangeLower   the lower limit of the input range
     * @param inputRangeUpper   the upper limit of the input range
     * @param outputRangeLower  the lower limit of the output range
     * @param outputRangeUpper  the upper limit of the output range
     * @param maxAtLower    not used in the calculation.
     * 
     * @return  the value corresponding to the input value
     */
    public static int getValueInRange(int value, int inputRangeLower, int inputRangeUpper
                    , int outputRangeLower, int outputRangeUpper, int maxAtLower){
        //boundary checking
        if(value >= inputRangeUpper)
            return outputRangeUpper;
        if(value <= inputRangeLower)
            return outputRangeLower;
        
        // maxAtLower is accepted but never read. The result matches the five-argument int version.
        return Math.round( (long) (outputRangeUpper - outputRangeLower) * (value - inputRangeLower) / ((inputRangeUpper - inputRangeLower) * 1.0F)
                       + outputRangeLower);
    }
}
