/*
 * Downloads the text at a URL line by line and returns it, with a newline after every line
 * including the last. A malformed URL or any read failure gives an empty string instead.
 */
package com.FendaZo.Editor.Pip.Camera.Collagemaker.json;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;

public class JSONfunctions {

     public static String getJSONfromURL(String url){
        
        //initialize
        String result = "";
        URL url1 = null;
      
            try{
                // A malformed URL throws MalformedURLException, an IOException, so it lands in the
                // same catch and yields "".
                url1 = new URL(url);
                // Try-with-resources closes the reader and stream even when reading fails midway.
                try (BufferedReader reader = new BufferedReader(
                        new InputStreamReader(url1.openStream()))) {

                    StringBuilder builder = new StringBuilder();

                    String line;

                    while ((line = reader.readLine()) != null) {

                        builder.append(line + "\n");
                    }
                    return builder.toString();
                }

            }catch(IOException  e){
            }
        
        //return JSON String
        return result;
        
    }


	
}
