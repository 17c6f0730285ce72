package unnamed;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

public class LayoutLoader {

  /**
   * Every list key contained in the lowercased URL loads its file for each path; paths left
   * unloaded fall back to the default file.
   */
  public static Layout[] loadLayouts(String providerUrl, String[] paths) {
    boolean [] loaded = new boolean[paths.length];
    Vector loadedLayouts = new Vector();
    try {
      providerUrl = providerUrl.toLowerCase();
      EntryParser p = new EntryParser();
      p.loadResource("/layouts/list");
      for (Enumeration i = p.keys(); i.hasMoreElements(); ) {
        String key = (String) i.nextElement();
        if (providerUrl.indexOf(key) >= 0){
          for (int n = 0; n < paths.length; n++) {
            try {
              String filename = p.getProperty(key), path = paths[n];
              loadedLayouts.addElement(new Layout(LayoutLoader.class.
                                               getResourceAsStream(
                  "/layouts/" + filename + "-" + path), path));
              System.out.println("filename: " + filename);
              loaded[n] = true;
            }
            catch (Exception ex) {
              continue;
            }
          }
        }

      }
      for (int n=0; n<paths.length; n++) {
        if (!loaded[n]){
          try {
            String path = paths[n];
            loadedLayouts.addElement(new Layout(LayoutLoader.class.
                                                getResourceAsStream(
                "/layouts/default-" + path), path));
            System.out.println("default: " + path);
          }
          catch (Exception ex) {
            continue;
          }
        }
      }

      Layout[] loadedLayoutsArr = new Layout[loadedLayouts.size()];
      for (int n=0; n<loadedLayouts.size(); n++) {
        loadedLayoutsArr[n] = (Layout)loadedLayouts.elementAt(n);
      }
      return loadedLayoutsArr;
    }
    catch (IOException ex) {
      ex.printStackTrace();
      return null;
    }

  }
}
