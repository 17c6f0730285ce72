/*
 * Finds resources in a paged index under a base path. The constructor reads the INDEX properties
 * for the entry count, then reads that many tab-separated lines from the resource "i" into the
 * keys array. findEntry binary-searches the keys to choose a page resource "i" plus a number, then
 * scans that page for a line whose first field equals the url, and builds an IndexEntry from its
 * fields. openStream follows alias entries until it reaches one without an alias.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

public class ResourceIndex implements ResourceProvider {
  private String basePath;
  private String [] keys;
  private int [] offsets;
  private int count;
  private PropertyStore indexProperties;

	public ResourceIndex(String basePath, InputStreamWrapper wrapper) throws 
	IOException {
        if (basePath == null)
        {
        	throw new IllegalArgumentException("null");
        }

		// The trailing slash is added when missing, so resource names can be appended straight
		// onto the base path.
		if(!basePath.endsWith("/"))
		{
			basePath = basePath + "/";
		}
        this.basePath = basePath;

		indexProperties = new PropertyStore();
        InputStream stream = null;
        try {
			stream = getClass().getResourceAsStream(basePath + "INDEX");
      			indexProperties.load(
							wrapper == null ? stream : wrapper.setInputStream(stream));

      			// Every one of these properties must be present and numeric, or parseInt throws
      			// and construction fails; only index_number is kept, as the number of lines to
      			// read from "i".
      			int version = Integer.parseInt(indexProperties.getProperty("version"));
			int packetSize = Integer.parseInt(indexProperties.getProperty("packet_size"));
			int recordCount = Integer.parseInt(indexProperties.getProperty("record_count"));
			int indexSize = Integer.parseInt(indexProperties.getProperty("index_size"));
			count = Integer.parseInt(indexProperties.getProperty("index_number"));
			int pages = Integer.parseInt(indexProperties.getProperty("page_number"));
			keys = new String [count];
			offsets = new int [count];
        } finally {
            try {
            	// Close errors are swallowed so they cannot replace the outcome of the load above.
            	stream.close();
            } catch (Exception ignored) {
            }
        }

        stream = getClass().getResourceAsStream(basePath + "i");
        try {
        	TextLineReader in = new TextLineReader(
          		wrapper == null ? stream : wrapper.setInputStream(stream));

        	for(int i = 0;i < count;i++)
        	{
						// Each line must hold a key, a tab and an integer; a line without a tab
						// makes substring throw. The keys must be in ascending String.compareTo
						// order, because findEntry binary-searches them.
						String line = in.readTextLine();
						int pos = line.indexOf("\t");
						keys[i] = (new String(line.substring (0, pos)));
						offsets[i] = Integer.parseInt(line.substring (pos + 1));
    	        }
        } 
        finally 
        {
            try {
		            stream.close();
            } catch (Exception ignored) {
            }
        }
            
    }
    
  public final InputStream openStream(String url) 
    {
        	IndexEntry entry;
        
	        // A found entry with an alias is followed as a redirect to that name; only an entry
	        // without one is opened.
	        for(;(entry = findEntry(url)) != null; url = IndexEntry.getAlias(entry)) {
            if (IndexEntry.getAlias(entry) == null) {
       			  return new IndexEntryStream(this, entry);
            }
        }
        
        return null;
    }
            
    private IndexEntry  findEntry(String url) 
    {
        // An exact hit picks that page. On a miss the page just before the insertion point is
        // picked: with keys {"a","m","t"} and url "p", the search returns -3, so pos is 3 - 1 - 1
        // = 1 and page "i1", which starts at "m", is scanned. A url that sorts before every key
        // gives -1 and goes to page 0.
        int pos = this.findStringIndex(url, keys);
        

        if (pos < 0) {
            if (pos == -1) {
                pos = 0;
            } else {
                pos = -pos - 1 - 1;
            }
        }
        
        if (pos >= 0) {
            InputStream stream = getClass().getResourceAsStream(basePath + "i" + pos );
            TextLineReader reader = new TextLineReader(stream);
            try {
                String line;
                // The scan ends at end of input or at the first empty line.
                for(;(line = reader.readTextLine()) != null && line.length() > 0;) {
                    int index = line.indexOf('\t');
                    if (url.equals(line.substring(0, index))) {
                        String [] chunks = XmlParser.split(line, "\t");

                        // A line has a name and three integers, then up to two text fields that
                        // become null when the line has fewer columns.
                        return new IndexEntry(this, chunks[0],
                            Integer.parseInt(chunks[1]),
                            Integer.parseInt(chunks[2]),
                            Integer.parseInt(chunks[3]),
                            chunks.length > 4 ? chunks[4] : null,
                            chunks.length > 5 ? chunks[5] : null);                 
                    }
                }
            } catch (Exception ex) {
                // Any exception while scanning is printed and treated as not found.
                ex.printStackTrace();
            }
        } else return null;

        return null;
    }

    public final String  getTitle(String url) {
        IndexEntry entry = findEntry(url);
        
        if (entry == null) return null;
        
        return IndexEntry.getTitle(entry);
    }
    
	public final String getBasePath() {
		return basePath;
	}
    
    public final String getProperty(String key) {
        return indexProperties.getProperty(key);
    }

    // binary search; a missing key yields -(insertion point + 1)
    private final int findStringIndex(String key, String [] strings) {
        int index = 0;
        int r = strings.length - 1;
        for(;index <= r;) {
            // + binds tighter than >>, so m is (index + r) / 2.
            int m = index + r >> 1;
            int result = key.compareTo( strings[m]);
            if (m < 0 || m > r) {
                break;
            }
            if (result > 0) index = m + 1;
            else if (result < 0) r = m - 1;
            else {
                return m;
            }
        }
        return -(index + 1);
    }
    
}
