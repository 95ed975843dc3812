// Stand-in for the outside library MALLET (edu.umass.cs.mallet.base): only what ExampleSetIterator uses.
package edu.umass.cs.mallet.base.pipe.iterator;

import edu.umass.cs.mallet.base.types.Instance;

public abstract class AbstractPipeInputIterator {

	public abstract Instance nextInstance ();

	public abstract boolean hasNext ();
}
