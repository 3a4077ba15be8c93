package unnamed;

/**
 Implementation of the name source.
 **/

final class NameSourceImpl implements NameSource2
{
	/**
	 Constructs an instance of the <code>NameSourceImpl</code>
	 class.
	 **/
	
	NameSourceImpl(final MixerPanel outerObject)
	{
	}
	
	/**
	 The name this source provides.
	 **/
	
	public final String getName()
	{
		return((new unnamed.LongStringDecoder(new long[] {5509224806114354748L,
			2214421967906011091L,-1642107592228669734L})).toString());
	}
}
