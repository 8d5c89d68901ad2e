package com.sun.sunit.itsm.engr.canary_project.http;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.Part;

/**
 * Saves the files of a multipart post into the folder named by the context parameter uploadDir.
 */
public class CanaryProjectServer {

   /**
    * Saves each posted file under its own name; true when at least one was saved.
    */
   public boolean doFilePost( HttpServletRequest request, ServletContext ctx ) {
      int saved = 0;
      try {
         Path dir = Files.createDirectories( Paths.get( ctx.getInitParameter( "uploadDir" ) ) );
         for ( Part part : request.getParts() ) {
            String name = part.getSubmittedFileName();
            if ( name != null ) {
               Files.copy( part.getInputStream(), dir.resolve( Paths.get( name ).getFileName() ),
                       StandardCopyOption.REPLACE_EXISTING );
               saved++;
            }
         }
      } catch ( Exception e ) {
         ctx.log( "Upload failed", e );
         return false;
      }
      if ( saved == 0 ) {
         ctx.log( "Upload holds no file" );
      }
      return saved > 0;
   } // method doFilePost

} // class CanaryProjectServer
