/*
 * Loads string entries from an XML file inside a jar into three parallel Vectors, sorts them by
 * key and answers lookups by binary search, and also provides a static decimal-rounding helper.
 * loadFromJar must run before lookup; it resets the vectors, fills them from two sections of the
 * document, then sorts. Until a load has added an entry, lookup prints a message and returns the
 * key unchanged.
 */
package com.evdelor.orgeneratorpack;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class XmlLookupTable
{

	 /**
	  * Index i in keys, values and units describes one entry, so every insert, remove and swap
	  * must touch all three.
	  */
	 private Vector keys;
	 private Vector values;
     private Vector units;

     public XmlLookupTable()
     {
     }

     public boolean loadFromJar(String fileBaseName,String languageCode)
     {
     		keys = new Vector(0);
    		values = new Vector(0);
    		units = new Vector(0);
    		 
    		// try-with-resources closes the jar on every exit path, including the early false
    		// return.
    		try (JarFile jar = new JarFile(new File(new SeededText(new long[]{2207002207547104963L, 3551850531501994400L, 2688972622291067768L, 6003268238207600219L, -6274544192399231287L}).toString())))
   		    {
    			 DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
    			 // Do not resolve external entities or DTDs
    			 factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
    			 factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
    			 factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            	 DocumentBuilder builder = factory.newDocumentBuilder();
    		 	 JarEntry entry;
    		   	 // The entry name joins fixed text around fileBaseName and languageCode; if the
    		   	 // jar lacks that entry, false is returned with the vectors left empty.
    		   	 if ((entry = jar.getJarEntry(new SeededText(new long[]{-1087791550896694473L, 1936591164636264824L, 906147610090745108L, -182888080008743727L, 4134876357169187473L, 1794160818176071060L}).toString()+fileBaseName+new SeededText(new long[]{-3309987495533123277L, -6990373092385207897L}).toString()+languageCode+new SeededText(new long[]{8699874419232225480L, 8322553872075068993L}).toString())) == null)
    		   	 {
      		   		return false;
    		   	 }
    	         try (InputStream input = jar.getInputStream(entry);)
                 {
    	        	 Document doc = builder.parse(input);

                	 // Takes the first element of one tag, then reads the text of the first key
                	 // element and the first value element under each of its child elements of a
                	 // second tag.
                	 NodeList dictionaryNodeList = ((Element)doc.getElementsByTagName(new SeededText(new long[]{-292529743226487822L, 7179872897823465934L}).toString()).item(0)).getElementsByTagName(new SeededText(new long[]{1376719384512847818L, 3806795003338672375L}).toString());
                	 for (int i=0;i < dictionaryNodeList.getLength();i++)
                     {
                   	  keys.add(((Element)dictionaryNodeList.item(i)).getElementsByTagName(new SeededText(new long[]{-5059690251960372635L, 2146620504917682583L}).toString()).item(0).getTextContent());
                   	  values.add(((Element)dictionaryNodeList.item(i)).getElementsByTagName(new SeededText(new long[]{3782555430027502527L, -1593525202199043678L, 5157574998281526476L}).toString()).item(0).getTextContent());
                   	  // Entries from this first section carry no unit, so a single space keeps
                   	  // units the same length as keys.
                   	  units.add(" ");
                     }    	         

                	 // The second section has the same shape but also reads a unit for each entry.
                	 dictionaryNodeList = ((Element)doc.getElementsByTagName(new SeededText(new long[]{821088221907655046L, 8408803491127519615L}).toString()).item(0)).getElementsByTagName(new SeededText(new long[]{-599397844326097208L, 6122879616807058464L}).toString());
                	 for (int i=0;i < dictionaryNodeList.getLength();i++)
                     {
                   	  keys.add(((Element)dictionaryNodeList.item(i)).getElementsByTagName(new SeededText(new long[]{9112113960539461515L, 8815815458524480712L}).toString()).item(0).getTextContent());
                   	  values.add(((Element)dictionaryNodeList.item(i)).getElementsByTagName(new SeededText(new long[]{4754954839789254850L, -7548230232769177447L, 1353764541314281458L}).toString()).item(0).getTextContent());
                   	  units.add(((Element)dictionaryNodeList.item(i)).getElementsByTagName(new SeededText(new long[]{6511506392259642795L, -8667083223596585623L, -839110753378843053L}).toString()).item(0).getTextContent());
                     }    	         
                 }
            }    	         
            catch (ParserConfigurationException | SAXException | IOException e)
            {
				// On a parse or I/O failure the error is printed and false returned; the vectors
				// keep whatever was added so far, unsorted.
				String message = new SeededText(new long[]{-2290939951254143510L, 2253021735082575563L, 6986164484032211661L, 2425286600923053785L, -5424292013003414794L, -10596906132734998L}).toString()+e;
				System.out.println(message);
                return false;
            }
    		 
    		// Bubble sort by key, keeping values and units aligned so lookup can binary search
    		boolean sorted=false;
            while(!sorted)
            {
    		   sorted=true;
               for (int i = 0; i < keys.size()-1; i++) 
    	       {
       		      if(((String)keys.get(i)).compareTo((String)keys.get(i+1))>0)
        		  {
        			 // Swaps neighbours i and i+1 by inserting a copy of i+1 at i and removing the
        			 // shifted old copy at i+2: [b, a] becomes [a, b, a], then [a, b]. Equal keys
        			 // are never swapped, so duplicates do not stop the loop from ending.
        			 keys.insertElementAt((String)keys.get(i+1),i);
       		    	 values.insertElementAt((String)values.get(i+1),i);
  	 	             units.insertElementAt((String)units.get(i+1),i);
        			 keys.removeElementAt(i+2);
       		    	 values.removeElementAt(i+2);
	 	             units.removeElementAt(i+2);
             	     sorted=false;
        		  }
    		   }
    		}

    		return true;
    }


    public String lookup(String key)
    {
		if (keys==null)
		{
			String message = new SeededText(new long[]{5322325676582474913L, -5852576748002835718L, -3899036220016198251L, -4708730951377325860L, 655109369242406811L, -2645739089429310077L}).toString();
			System.out.println(message);
	    	return key;
		}

		if (!(keys.size()>0))
	    {
			String message = new SeededText(new long[]{5322325676582474913L, -5852576748002835718L, -3899036220016198251L, -4708730951377325860L, 655109369242406811L, -2645739089429310077L}).toString();
	    	System.out.println(message);
	        return key;
	    }

	    // lo and hi start outside the list as sentinels; the loop keeps keys[lo] <= key < keys[hi]
	    // and ends with lo at the last key not greater than key. For keys [a, c, e] and key c: mid
	    // 1 sets lo=1, mid 2 sets hi=2, and the loop ends with lo=1.
	    int lo=-1;
	    int hi=keys.size();
	 	while (((hi-lo)>1))
		{
		    int mid=(hi+lo)>>1;
			if (key.compareTo((String)keys.get(mid))>=0)
			{
				lo=mid;
			}
			else
			{
				hi=mid;
			}
		}
			
	    if(key.equals((String)keys.get(0)))
		{
	    	return (String)values.get(0);
		}

	    if(key.equals((String)keys.get(keys.size()-1)))
		{
	    	return (String)values.get(keys.size()-1);
		}

	  	// lo stays -1 when key sorts before every stored key; the key itself is then returned
	  	// after a message.
	  	if (!(lo>=0 && lo<keys.size()))
		{
            String message = new SeededText(new long[]{3754748438009901452L, 7690821990751950067L, 6142514171877199644L, 1913614266930386780L, -5523177333045188606L, -2269305473382338028L, -3099806369653459998L}).toString() + key;
            System.out.println(message);
            return key;
		}

		if (!((String)keys.get(lo)).equals(key))
	    {
            String message = new SeededText(new long[]{3754748438009901452L, 7690821990751950067L, 6142514171877199644L, 1913614266930386780L, -5523177333045188606L, -2269305473382338028L, -3099806369653459998L}).toString() + key;
            System.out.println(message);
		}

		return (String)values.get(lo);
	}

	/**
	 * Rounds half away from zero: scale becomes 10^decimalPlaces (1 when decimalPlaces is 0 or
	 * less), the scaled value is cut to its int part, then moved one step outward when its
	 * fraction is at least 0.5 in size. 123.45678 with 3 places becomes 123456.78, then 123457,
	 * then 123.457; -2.5 with 0 places becomes -3.
	 */
	public static double roundToDecimals(double roundThis, int decimalPlaces)
	{
	    int i=0;
	    double scale=1;
	      while (i<decimalPlaces)
	          {
	          scale=scale*10;
	          i++;
	          }
	      roundThis=roundThis*scale;
	      // The int casts need the scaled value within int range; the panel's largest value, 22000
	      // at 3 places, scales to 22,000,000.
	      double frac=roundThis-(int)roundThis;  
	      roundThis=(int)roundThis;
	      if (frac>=0.5)
	      {
		      roundThis++;
	      }
	      if (frac<=-0.5) 
	      {
		      roundThis--;
	      }
	      roundThis=roundThis/scale;
	      return roundThis;
	}	

}
