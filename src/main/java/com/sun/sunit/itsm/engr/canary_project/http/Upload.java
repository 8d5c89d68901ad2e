package com.sun.sunit.itsm.engr.canary_project.http;

import java.io.IOException;
import java.io.OutputStream;

import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Servlet that hands the request to CanaryProjectServer and answers with one plain status line.
 */
public class Upload extends HttpServlet {

   // this method is called from doGet and doPost
   protected void processRequest( HttpServletRequest request, HttpServletResponse response ) throws
   ServletException, IOException {
      StringBuffer html = null;
      long startTime = 0;
      long diffTime = 0;
      long endTime = 0;
      byte[] body = null;
      // Creates CPS
      CanaryProjectServer cps = new CanaryProjectServer ();
      html = new StringBuffer ();
      startTime = System.currentTimeMillis();
      diffTime = 0;
      endTime = 0;
      boolean success = true;

      ServletContext ctx =
              getServletContext();

      success = cps.doFilePost( request, ctx );

      String msg = "Success";

      if ( ! success ) {
         msg = "Failure";
      }

      endTime = System.currentTimeMillis();
      // Elapsed milliseconds cover the whole doFilePost call, since startTime is taken before it.
      diffTime = ( endTime - startTime );
      // For a failed post taking 12 ms the reply reads "Status: Failure[ 12 ]" followed by a
      // newline.
      html.append( "Status: " + msg + "[ " + diffTime + " ]" + "\n" );
      // getBytes() with no argument encodes with the platform default charset.
      body = String.valueOf ( html ).getBytes ();
      OutputStream socket = response.getOutputStream ();
      socket.write ( body );

   }

   /**
    * Handle the HTTP GET method by delegating to processRequest.
    */
   protected void doGet( HttpServletRequest request, HttpServletResponse response ) throws
   ServletException, IOException {
      // GET takes the same path as POST, so it also calls doFilePost.
      processRequest( request , response );
   } //  method doGet

   /**
    * Handle the HTTP POST method by delegating to processRequest.
    */
   protected void doPost( HttpServletRequest request, HttpServletResponse response ) throws
   ServletException, IOException {
      processRequest( request , response );
   } // method doPost

   /**
    * Returns a short description of the servlet.
    */
   @Override
   public String getServletInfo () {
      return "Main Uploader of canary tarballs";
   } // method getServletInfo

} // class Upload
