/*
 * Starts an embedded Jetty server that serves the web application under src/main/webapp through an
 * in-memory connector, then checks the Upload endpoint from the outside. A multipart post with one
 * file part must report success and leave that file's bytes on disk. Posts holding only a plain
 * field, and a GET, must report failure.
 */
package com.sun.sunit.itsm.engr.canary_project.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.*;
import java.util.concurrent.*;

import org.eclipse.jetty.server.LocalConnector;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.Test;

/**
 * Posts to Upload as deployed by the shipped web.xml.
 */
public class UploadTest {

   /**
    * A form part with no filename, so it carries no file.
    */
   static final String FIELD = "--b\r\nContent-Disposition: form-data; name=\"note\"\r\n\r\nhi\r\n";

   String post( LocalConnector local, String body ) throws Exception {
      // Content-Length counts chars, which matches bytes only while bodies stay ASCII.
      return local.getResponse( "POST /Upload HTTP/1.1\r\nHost: x\r\n"
              + "Content-Type: multipart/form-data; boundary=b\r\nContent-Length: " + body.length()
              + "\r\n\r\n" + body );
   } // method post

   @Test
   public void savesPostedFilesOnly() throws Exception {
      Server server = new Server ();
      LocalConnector local = new LocalConnector( server );
      server.addConnector( local );
      server.setHandler( new WebAppContext( "src/main/webapp", "/" ) );
      server.start();
      // The timestamp makes the content unique, so a file left by an earlier run cannot pass the
      // read check.
      String data = "canary " + System.nanoTime();
      String file = "--b\r\nContent-Disposition: form-data; name=\"a\"; filename=\"t.tar\"\r\n\r\n" + data + "\r\n";
      assertTrue( post( local, file + FIELD + "--b--\r\n" ).contains( "Status: Success[" ) );
      assertEquals( data, new String( Files.readAllBytes( Paths.get( "target/canary/t.tar" ) ) ) );
      // Thirty concurrent field-only posts must each fail.
      for ( Future<?> reply : Executors.newCachedThreadPool().invokeAll( Collections.nCopies( 30,
              () -> post( local, FIELD + "--b--\r\n" ) ) ) ) {
         assertTrue( reply.get().toString().contains( "Status: Failure[" ) );
      }
      // A GET carries no multipart body, so it must fail too.
      assertTrue( local.getResponse( "GET /Upload HTTP/1.1\r\nHost: x\r\n\r\n" ).contains( "Status: Failure[" ) );
      server.stop();
   } // method savesPostedFilesOnly

} // class UploadTest
