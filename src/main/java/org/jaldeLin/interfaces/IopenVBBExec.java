package org.jaldeLin.interfaces;

public interface IopenVBBExec {
    // output to the system output window
    void writeSystemOut(String message);

    // output to the standard output window
    void writeStdOut(String message);

    // write to the web response
    void writeWebResponse(int[] webchars);

    /**
     * String overload of writeWebResponse, alongside the int array form above.
     */
    void writeWebResponse(String response);
    
    // play a tone of the given frequency
    void playTone(int freq);
}
