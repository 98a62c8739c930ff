/*
 * Builds an SQLException from the command-line arguments, loads a message bundle and the MySQL
 * translator files from the example folder, and prints the translated exception id and message; a
 * failed translation is printed instead of ending the program.
 */
import com.tormevel.exceptiontranslator.exceptions.TranslatorException;
import com.tormevel.exceptiontranslator.util.ExceptionTranslator;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.SQLException;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

/**
 * Translates the SQLException given on the command line with the MySQL configuration in this folder.
 * Run it from the project's root:
 * java -cp "target/classes:target/dependency/*" example/TranslatorExample.java MESSAGE SQL_STATE ERROR_CODE [ENTITY_CODE]
 */
public class TranslatorExample {

	public static void main(String[] args) throws IOException {
		// Message, SQL state and error code are required; the entity code is optional.
		if (args.length < 3) {
			System.err.println("usage: TranslatorExample MESSAGE SQL_STATE ERROR_CODE [ENTITY_CODE]");
			System.exit(2);
		}
		// A non-numeric code makes parseInt throw out of main.
		SQLException sqlException = new SQLException(args[0], args[1], Integer.parseInt(args[2]));
		String entityCode = args.length > 3 ? args[3] : null;

		ResourceBundle messages;
		// Paths are relative to the working directory; the bundle reads the whole stream when it
		// is built, so closing the stream here is fine.
		try (InputStream in = new FileInputStream("example/messages.properties")) {
			messages = new PropertyResourceBundle(in);
		}
		try {
			ExceptionTranslator translator = ExceptionTranslator.createInstance("mysql",
					"example/mysql-translator.xml", "example/mysql-exceptions.properties", messages);
			System.out.println("exception id: " + translator.getExceptionId(sqlException, entityCode));
			System.out.println("message: " + translator.createException(sqlException, entityCode).getMessage());
		} catch (TranslatorException e) {
			System.out.println("not translated: " + e.getMessage());
		}
	}
}
