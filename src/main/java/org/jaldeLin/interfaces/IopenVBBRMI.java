/*
 * Gives name-based access to a device: named int fields can be read and written, and named methods
 * are invoked through calls that each fix a parameter list of ints, booleans and strings and
 * return either nothing or an int.
 */
package org.jaldeLin.interfaces;

public interface IopenVBBRMI {

    /**
     * Fields and methods are picked by a name string rather than a typed reference.
     */
    int getInt(String fieldName);
    void setInt(String fieldName, int value);

    String getDeviceName();

    int invoke_V_I(String methodName);
    void invoke_I_V(String methodName, int i1);
    void invoke_IZ_V(String methodName, int i1, boolean b2);
    void invoke_II_V(String methodName, int count, int header);

    int invoke_Str_I(String methodName, String blob);
    
    void invoke_V_V(String methodName);

    /**
     * The five overloads take one to five ints, so the caller picks the one matching the target
     * method's argument count.
     */
    void invokeIntsV(String methodName, int i1);
    void invokeIntsV(String methodName, int i1, int i2);
    void invokeIntsV(String methodName, int i1, int i2, int i3);
    void invokeIntsV(String methodName, int i1, int i2, int i3, int i4);
    void invokeIntsV(String methodName, int i1, int i2, int i3, int i4, int i5);

    void invokeUnicodeV(String methodName, String txt);
    void invokeUnicodeIIIV(String methodName, String txt, int start, int length, int oCount);
    void invokeStringV(String methodName, String blob);
    void invokeStringVZ(String methodName, String blob, boolean byRef);
    void invokeStringIZZ_V(String methodName, String incomingString, int len, boolean isFinal, boolean continueOn);
    int invokeStringIIIZ_I(String methodName, String incomingString, int start, int len, int defstring, boolean isFinal);
    
    int invoke_II_I(String methodName, int count, int header);

}
