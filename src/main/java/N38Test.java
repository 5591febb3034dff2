/**
 * Empty class whose constructor and main method do nothing.
 */
public class N38Test
{

	public N38Test()
	{
	}

	public static void main(String args[])
	{
	}
}
