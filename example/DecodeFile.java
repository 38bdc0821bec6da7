/*
 * Reads the file named by the first argument, decodes it with TextDecoder and prints the text as
 * UTF-8.
 */
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Paths;

import ru.dorranor.ref.qurankurdish.free.TextDecoder;

public class DecodeFile
{
	public static void main(String[] args) throws Exception
	{
		byte[] data=Files.readAllBytes(Paths.get(args[0]));
		new PrintStream(System.out, true, "UTF-8").println(new TextDecoder().decode(data));
	}
}
