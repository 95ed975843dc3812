/*
 * Checked exception that carries only a caller-supplied message string.
 */
package out.crf.iitb.Utils;

public class ConfigException extends Exception
{
	private static final long serialVersionUID = 1L;
	public ConfigException(String msg )
	{
		super( msg ); 
	}
}
