/*
 * Unchecked exception carrying a message, a wrapped cause, or both, so callers need not declare
 * it.
 */
package n38sim.xml;

public class SimN38XmlException extends RuntimeException
{
	private static final long serialVersionUID = 1L;

	public SimN38XmlException(Exception e){
		// With only a cause, the message becomes the cause's toString(), or null if the cause is
		// null.
		super(e);
	}

	public SimN38XmlException(String desc){
		super(desc);
	}

	public SimN38XmlException(String desc,Throwable t){
		super(desc,t);
	}
}
