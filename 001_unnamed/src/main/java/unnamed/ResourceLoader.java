/*
 * Loads a serialized array from a class-path resource and checks its shape. loadArray opens the
 * stream through openResource, fails with IOException when the resource is absent, and hands the
 * stream to loadArray0. That method deserializes one object and rejects it unless it is an array
 * of exactly the expected component type and, unless -1 was passed, of the expected length.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.InvalidObjectException;
import java.io.ObjectInputStream;
import java.lang.reflect.Array;

public class ResourceLoader
{
	/**
	 * Reads one object through an ObjectInputStream; an unknown class is reported as
	 * InvalidClassException, so callers only deal with IOException types.
	 */
	private static Object deserialize(InputStream in) throws IOException
	{
		if(in == null)
		{
			throw new NullPointerException(new unnamed.LongStringDecoder(new long[]{-7578755749498860589L,-854754226717233408L}).toString());
		}
		ObjectInputStream ois = new ObjectInputStream(in);
		try
		{
			return ois.readObject();
		}
		catch(ClassNotFoundException cnfe)
		{
			throw new InvalidClassException(cnfe.toString());
		}
	}
	public static Object loadArray(String resourcename,Class expectedComponentType,int expectedLength) throws IOException
	{
		// try-with-resources closes the stream after loading, also when deserialization or a shape
		// check throws.
		try(InputStream in = openResource(resourcename))
		{
			if(in == null)
				throw new IOException(new unnamed.LongStringDecoder(new long[]{2721496116461414485L,-9095751533598841508L,-2968171076189019894L,3783909084215157834L,-392995405314990927L}).toString()+resourcename+"'");
			//the length check uses the caller's expected length
			return loadArray0(in,expectedComponentType,expectedLength);
		}
	}
	private static Object loadArray0(InputStream in,Class expectedComponentType,int expectedLength) throws IOException
	{
		if(expectedComponentType == null)
		{
			throw new NullPointerException(new unnamed.LongStringDecoder(new long[]{5676576849382363012L,-455896866406373221L}).toString());
		}
		// -1 means any length is accepted; anything below -1 is rejected before the stream is
		// read.
		if(expectedLength < -1)
		{
			throw new IllegalArgumentException(new unnamed.LongStringDecoder(new long[]{1486154121258461742L,-9018065898221976916L}).toString());
		}
		Object o = deserialize(in);
		Class c = o.getClass();
		if(!c.isArray())
		{
			throw new InvalidObjectException(new unnamed.LongStringDecoder(new long[]{3688383637882751025L,7639627234975528721L,5743154337787840614L,741714211017107732L}).toString());
		}
		Class actualComponentType = c.getComponentType();
		// Identity comparison, so a subtype or boxed type does not match: an Integer[] fails when
		// int.class is expected.
		if(actualComponentType != expectedComponentType)
		{
			throw new InvalidObjectException(new unnamed.LongStringDecoder(new long[]{4871574936121764918L,-8221853622280106819L,-6207575874803744275L,-159137535193809307L,-1823069766090284666L}).toString());
		}
		if((expectedLength != -1) && (Array.getLength(o) != expectedLength))
		{
			throw new InvalidObjectException(new unnamed.LongStringDecoder(new long[]{-1654071307161943070L,-8138123929636669418L,-6719933662010379457L,-46137897683220461L}).toString());
		}
		return o;
	}
	/**
	 * Class.getResourceAsStream resolves a name without a leading slash relative to this class's
	 * package and returns null when nothing is found.
	 */
	private static synchronized InputStream openResource(String resourcename)
	{
		return ResourceLoader.class.getResourceAsStream(resourcename);
	}
	private static Token token = null;
}
