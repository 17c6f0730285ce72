/*
 * Loads Layout objects from bundled resources for a set of names, choosing files by matching a
 * platform string against the keys of a list resource. Each key found inside the lowercased
 * platform gives a file prefix, which is tried for every name. Names that no matching prefix could
 * load are tried once more under the default prefix. The result holds only the layouts that
 * loaded.
 */
package unnamed;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

public class LayoutLoader {

  /**
   * Every list key contained in the lowercased platform loads its file for each name; names left
   * unloaded fall back to the default file.
   */
  public static Layout[] loadLayouts(String platform, String[] names) {
    boolean [] loaded = new boolean[names.length];
    Vector loadedLayouts = new Vector();
    try {
      platform = platform.toLowerCase();
      EntryParser p = new EntryParser();
      // The list resource maps keys to file prefixes; an IOException from here on is printed and
      // makes the method return null instead of an array.
      p.loadResource("/layouts/list");
      for (Enumeration i = p.keys(); i.hasMoreElements(); ) {
        String key = (String) i.nextElement();
        if (platform.indexOf(key) >= 0){
          for (int n = 0; n < names.length; n++) {
            try {
              String filename = p.getProperty(key), name = names[n];
              // Two matching keys can both load the same name, so the result may hold several
              // layouts for one name; an exception skips that name for this key only.
              loadedLayouts.addElement(new Layout(LayoutLoader.class.
                                               getResourceAsStream(
                  "/layouts/" + filename + "-" + name), name));
              System.out.println("filename: " + filename);
              loaded[n] = true;
            }
            catch (Exception ex) {
              continue;
            }
          }
        }

      }
      // The default prefix is tried only for names with no load from any matching key; a failure
      // here leaves that name out of the result.
      for (int n=0; n<names.length; n++) {
        if (!loaded[n]){
          try {
            String name = names[n];
            loadedLayouts.addElement(new Layout(LayoutLoader.class.
                                                getResourceAsStream(
                "/layouts/default-" + name), name));
            System.out.println("default: " + name);
          }
          catch (Exception ex) {
            continue;
          }
        }
      }

      // The array length is the number of layouts that loaded, which can be smaller or larger than
      // names.length.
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
