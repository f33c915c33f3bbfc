package org.jaldeLin.sim.components.uVM;

import com.eltavan.UVMRunnable;
import com.eltavan.apt.PeripheralFactory;
import com.eltavan.apt.PeripheralFactoryImpl;
import com.eltavan.apt.WebRequest;
import com.eltavan.dev.config.XMLConfigDoc;
import com.eltavan.web.server.HttpServletRequestImpl;
import com.eltavan.web.server.HttpServletResponseImpl;
import com.eltavan.web.server.HttpWebServerImpl;
import com.eltavan.web.server.IWebRequestInvoker;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Method;
import java.util.Hashtable;

import org.jaldeLin.interfaces.IopenVBBExec;
import org.jaldeLin.sim.components.uVM.aptImpls.HardwareUARTImpl;

/**
* The JVMHost acts as a host for the Eltavan JVM Interpreter and the Eltavan
* Device Simulator implementation.
* A single host required per device simulator panel
*
*/
public class JVMHost implements IWebRequestInvoker
{
    UVMRunnable myRunnable;
    HttpWebServerImpl myWebServer;
    UVMScheduler myScheduler;
    IopenVBBExec myListener;
    PeripheralFactory myPeripheralFactory;
    XMLConfigDoc configDoc;
    private boolean myHalted;

    /**
     * Construct a new JVM Host object
     * @param listener An object to publish responses too
     * @param factory a peripheral factory for this host
     * @param config A configuration file
     */
    public JVMHost(IopenVBBExec listener, PeripheralFactory factory,XMLConfigDoc config)
    {
        myListener=listener;
        myPeripheralFactory=factory;
        configDoc=config;
    }

    /**
     * Get the event listener for this host; the firmware's first call waits until StartThread
     * has stored the scheduler that is already running it
     * @return the event listener, as a scheduler
     */
    public synchronized EventListener getEventListener()
    {
        return myScheduler;
    }

    /**
     * Start the execution of the runnable created from the
     * JVM Host
     * @param runnable A runnable to run
     */
    public synchronized void StartThread(UVMRunnable runnable)
    {
        //Ensure all previous components gone
        ripUp();

        if(!configDoc.getGatewayPort().equals("OFF"))
        {
            //Create a web request server
            myWebServer=new HttpWebServerImpl(configDoc.getDeviceIPAddress(),configDoc.getGatewayPort(),this);
            myWebServer.start();
        }

        //Runnable we are executing
	    myRunnable=runnable;

        //Peripheral Factory to be used for file opens
        PeripheralFactoryImpl.factory=myPeripheralFactory;

        //A scheduler for this peripheral
	    myScheduler=new UVMScheduler(50,myRunnable);
    }

    /**
     * Resume after a halt
     */
    public void resumeFromHalt()
    {
        if(myScheduler!=null)
        {
            System.out.println("Resuming Schedular");
            myScheduler.resumeFromHalt();
        }
    }

    /**
     * Halt execution
     */
    public void halt()
    {
        if(myScheduler!=null)
        {
            myHalted=true;
            System.out.println("Stopping Schedular");
            myScheduler.stop();
        }
    }

    /**
     * Free all resources allocated by this class
     */
    public void ripUp()
    {
        myRunnable=null;
        if(myScheduler!=null)
        {
            myScheduler.ripUp();
            myScheduler=null;
        }
        if(myWebServer!=null)
        {
            myWebServer.shutDown();
            myWebServer.stop();
            myWebServer=null;
        }
    }

    /**
     * Raise an incoming HTTP request
     * @param request An HTTP Request
     * @param port the port the request arrived on
     */
    public void WebRequest(String request, int port)
    {
        this.myScheduler.raiseEvent(new UVMEvent(new WebRequest(myRunnable,
                                          WebRequest.getUrl(request),port,
                                          WebRequest.getParams(request)
                                          )
                                      , myPeripheralFactory,1));
    }

    private String returnInt(int value)
    {
        return "<"+"int xmlns=\"http://tempuri.org/\">"+ String.valueOf(value)+"<"+"/int>";
    }

    private String composeResponse(String returnType, Object returnValue)
    {
        String body="";
        if(returnType.equals("Integer") || returnType.equals("int"))
            body=returnInt(((Integer)returnValue).intValue());
        return "HTTP/1.1 200 OK \r\nContent-Length: "+body.length()+"\r\nContent-Type: text/xml; charset=utf-8\r\n\r\n"+body;
    }

    private String getRHS(String param)
    {
        int pos=param.indexOf("=");
        return param.substring(pos+1);
    }

    private String getLHS(String param)
    {
        int pos=param.indexOf("=");
        return param.substring(0,pos);
    }

    private Object[] createArgs(Class[] types, Object[] values) throws Exception
    {
        if(values.length==types.length)
            for(int i=0;i<types.length;i++)
            {
                String name=types[i].getName();
                if(name.equals("int"))
                {
                    values[i]=new Integer(getRHS((String)values[i]));
                }
            }
        else
            throw new Exception("Mismatched parameter length");
	    return values;
    }

    private Hashtable createParams(Object[] values)
    {
        Hashtable ret=new Hashtable();
        for(int i=0;i<values.length;i++)
        {
            String lhs=getLHS((String)values[i]);
            String rhs=getRHS((String)values[i]);
            ret.put(lhs,rhs);
        }
        return ret;
    }

    /**
     * An incoming web service request
     * @param WebEvent A web service request
     */
    public synchronized void handleInvokeWebService(WebRequest WebEvent)
    {
        if(myRunnable!=null)
        {
	        String url=WebEvent.getUrl();
	        String methodName=url.substring(2,url.length());
            Method method=getWebServiceMethod(methodName);
            try
            {
                Object[] args=createArgs(method.getParameterTypes(), WebEvent.getParams());
                String response=composeResponse(method.getReturnType().getName(),method.invoke(myRunnable,args));
		        if(myWebServer!=null)
                    myWebServer.response(response.getBytes());
		        if(myListener!=null)
                    myListener.writeWebResponse(response);
            }
            catch(Exception e){System.out.println(e.toString());}	//TODO issue an exception
	    }
    }

    /**
     * An incoming web browser request
     * @param WebEvent A web service request
     */
    public synchronized void handleInvokeWebServer(WebRequest WebEvent)
    {
        if(WebEvent.getUrl().equals("/COM0"))
        {
            //We inject text across COM Port 0 - that should be our main serial port
            final ByteArrayOutputStream out=new ByteArrayOutputStream();
            HardwareUARTImpl.injectIO(((String)WebEvent.getParams()[0]).getBytes(), out, 0);
            //The reply is collected on a thread of its own, so the UART's listener can run meanwhile
            new Thread()
            {
                public void run()
                {
                    try { Thread.sleep(100); } catch(Exception e){}
                    byte[] resp=out.toByteArray();
                    myWebServer.response(resp);
                    System.out.println("Response Generated :"+new String(resp));
                }
            }.start();
        }
        else
        {
	        //Try and invoke an HTTPRequest
            Method method=getMethod("HTTPRequest");
            HttpServletRequestImpl request=new HttpServletRequestImpl(WebEvent.getUrl(),createParams(WebEvent.getParams()));
            HttpServletResponseImpl response=new HttpServletResponseImpl();
            Object[] args={request,response};
            try
            {
                method.invoke(myRunnable,args);
                if(myWebServer!=null)
                    myWebServer.response(response.getResponseBytes());
                if(myListener!=null)
                    myListener.writeWebResponse(response.getResponse());
            }
            catch(Exception e)
            {
                e.printStackTrace();
                System.out.println(e.toString());
                //really should issue a trap here and a 500 error
            }
        }
    }

    private Method getMethod(String name)
    {
        Method[] methods=myRunnable.getClass().getMethods();
        for(int i=0;i<methods.length;i++)
            if(methods[i].getName().equals(name))
                return methods[i];
        return null;
    }

    private Method getWebServiceMethod(String name)
    {
        Method[] methods=myRunnable.getClass().getMethods();
        for(int i=0;i<methods.length;i++)
            if(methods[i].getName().equals(name)
                && !methods[i].getDeclaringClass().isAssignableFrom(UVMRunnable.class))
                return methods[i];
        return null;
    }

    /**
     * Handle an incoming HTTP request on port 80 or the gateway port
     * @param WebEvent the web event
     */
    public synchronized void invokeWebRequest(WebRequest WebEvent)
    {
        if(WebEvent.getPort()==80 || String.valueOf(WebEvent.getPort()).equals(configDoc.getGatewayPort()))
        {
            //This is a web service request
            if(WebEvent.getUrl().startsWith("//"))
            {
                handleInvokeWebService(WebEvent);
            }
            else
                //This is an application request
                handleInvokeWebServer(WebEvent);
        }
    }
}
