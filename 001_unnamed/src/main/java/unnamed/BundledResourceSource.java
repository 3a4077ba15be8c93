package unnamed;

import java.io.FileNotFoundException;
import java.io.InputStream;

/**
 Resource source that reads its index from a resource bundled on the class
 path.
 **/

final class BundledResourceSource implements ResourceSource3
{
	/**
	 Constructs an instance of the <code>BundledResourceSource</code>
	 class.
	 **/
	
	BundledResourceSource(final MixerPanel outerObject)
	{
	}
	
	/**
	 Opens the bundled index resource, or throws if it is missing.
	 **/
	
	public final InputStream openStream() throws FileNotFoundException
	{
		String indexName;
		InputStream index;
		
		indexName=(new unnamed.LongStringDecoder(new long[] {1046603350940588512L,6144123266334208765L,-5223727589987840462L,4361755928510555083L,
			-5312179353244950971L})).toString();
		// The name is resolved relative to this class's package unless it starts with "/".
		index=getClass().getResourceAsStream(indexName);
		
		// A missing resource gives null rather than an exception, so it is turned into
		// FileNotFoundException carrying the name.
		if(index==null)
		{
			throw(new FileNotFoundException(indexName));
		}
		
		return(index);
	}
	
	/**
	 The base path of the resources.
	 **/
	
	public final String getBasePath()
	{
		return((new unnamed.LongStringDecoder(new long[] {1186760505988501183L,
			8855482415139693599L,-4877423625745161565L})).toString());
	}
	
	/**
	 The name of the source.
	 **/
	
	public final String getName()
	{
		return((new unnamed.LongStringDecoder(new long[] {-8322529355267542398L,
			4235864999461630711L})).toString());
	}
}
