/*
 * Sends the text tag "highlight,<sheet name>.<element index>" over an output stream, either a
 * socket opened to the given host and port or a stream the caller supplies. highlight finds the
 * element's index by identity in the runtime info's element array, and it sends at most once every
 * 50 ms.
 */
package org.jaldeLin.sim.components.visij;

import com.eltavan.visij.RuntimeInfo;
import com.eltavan.visij.VisijElement;

import java.io.OutputStream;
import java.net.Socket;

import org.jaldeLin.interfaces.IHighlighter;

public class SocketHighlighter implements IHighlighter {
    
    public SocketHighlighter(String ip,int port) {
        try {
            Socket sock = new Socket(ip,port);
            out = sock.getOutputStream();
        }catch(Exception e) {}
    }
    
    public SocketHighlighter(OutputStream out) {
        this.out = out;
    }
    
    
    
    long sinceHighlight;
    OutputStream out;
    public void highlight(Object runtimeInfo, Object highlightMe) {
        // sinceHighlight starts at 0, so the first call passes; calls within 50 ms of the last
        // accepted one are dropped, and the timer is reset even when no element matches.
        if(System.currentTimeMillis()-sinceHighlight > 50) {
            sinceHighlight=System.currentTimeMillis();
            RuntimeInfo info = (RuntimeInfo)runtimeInfo;
            VisijElement[] elts = info.elements;
            for(int i=0,l=elts.length;i<l;i++) {
                if(highlightMe==elts[i]) {
                    // For example, element 3 on sheet "Main" gives "highlight,Main.3", encoded
                    // with the platform default charset.
                    String highlightTag = "highlight,"+info.sheetName+"."+String.valueOf(i);
                    try {
                        out.write(highlightTag.getBytes());
                    }catch(Exception e) {}
                    return;
                }
            }
        }
        
    }
    
}
