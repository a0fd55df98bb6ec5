package org.teldatix.internal.util;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.stream.Collectors;

/**
 * Class that is responsible for searching different kind of directory files of the project structure
 */
public class DirectorySearcher {

	// This class is not supposed to be instantiated
	private DirectorySearcher() {

	}

	/**
	 * Only ParentDirectory of the source folder has to be given.
	 * Result:<code>Map<groupdirectory, list<exercisedirectories> ></code> 
	 * @param studentsDirectory the root dir of students exercise source codes
	 * @return Result: Map<groupdirectory, list<exercisedirectories> >
	 */
	public static Map<File, List<File>> getStudentImplementations(String studentsDirectory){
		// Splits the path into its last segment and its parent, e.g. "/x/students" gives name
		// "students" searched from "/x".
		String directoryName = studentsDirectory.substring(studentsDirectory.lastIndexOf(File.separatorChar) + 1 );
		return getGroupExercises(new File(studentsDirectory).getParentFile(), directoryName);
	}


	/**
	 * There must exist a directory with the name {param}propertiesDirectory below the parent of the given path
	 * @param propertiesDirectory 
	 * @return Map<ExerciseNumber, Properties> (e.g. [1], ab1_Punkte.properties))
	 */
	public static Map<Integer, File> getPropertyFiles(String propertiesDirectory){
		String directoryName = propertiesDirectory.substring(propertiesDirectory.lastIndexOf(File.separatorChar)+1);
		return getProperties(new File(propertiesDirectory).getParentFile(), directoryName);
	}

	/**
	 * Gets the path to a .class file
	 * @param projectDirectoryPath path to project directory
	 * @param file solution file in the student implementations
	 * @return the matching file below bin/solutions
	 */
	public static File getBinarySolutionsPath(String projectDirectoryPath, File file){
		try{
			// "bin" and "solutions" are found by recursive search, so they need not be direct
			// children.
			File binaryDirectory = getFile("bin", new File(projectDirectoryPath));
			return getFile(file.getName(), getFile("solutions", binaryDirectory));
		}catch(IllegalArgumentException exc){
			throw new IllegalArgumentException(exc.getMessage()+"\n ");
		}
	}

	/**
	 * Gets the source directory of an exercise below src/solutions of the project root directory
	 * @param projectRootPath
	 * @return path to the exercise source directory
	 */
	public static File getSourceFilesOfProject(File projectRootPath, int exerciseNumber){
		File sourceCodeFile = getFile("src", projectRootPath);
		sourceCodeFile = getFile("solutions", sourceCodeFile);
		return getFile("exercise" + exerciseNumber, sourceCodeFile);
	}

	/**
	 * Checks whether the project directory contains no bin directory
	 * @param projectDirectory
	 * @return true if no bin directory was found
	 */
	public static boolean checkForConsoleMode(File projectDirectory) {
		// Relies on getFile throwing NoSuchElementException when nothing named "bin" exists
		// anywhere below the directory.
		try{
			getFile("bin" ,projectDirectory);
		}catch(NoSuchElementException exc){
			return true;
		}
		return false;
	}


	/**
	 * Takes in startpoint and recursively ascends through the parent directories until one java binary folder is found
	 * @param studentImplementation
	 * @return File of binary folder
	 * @throws NullPointerException if no bin directory is found
	 */
	public static File getBinaryDirectory(File studentImplementation) throws IllegalArgumentException{
		File result ;
		// Walks up one parent per call. Passing the root's null parent ends in the
		// NullPointerException below.
		if(studentImplementation != null){
			// Only a path whose last segment is exactly "bin" matches, e.g. "/p/bin" but not
			// "/p/binary".
			if(studentImplementation.toString().endsWith(File.separatorChar+"bin")){
				result = studentImplementation;
			}else{
				result = getBinaryDirectory(studentImplementation.getParentFile());
			}
		}else{
			throw new NullPointerException("Something went wrong with the students implementation path. Please check & try again...");
		}
		return result;
	}



	/**
	 * Gibt eine Map aller gefundenen (bzgl. des rootfiles) group-files mit der Schreibweise "GxxTyy"
	 * und ihrer exercise-Verzeichnisse zurück
	 * @param rootFile
	 * @param groupDirectoryName 
	 */
	private static HashMap<File, List<File>> getGroupExercises(File rootFile, String groupDirectoryName){
		File groupDirectory = getFile(groupDirectoryName, rootFile);
		HashMap<File, List<File>> result = new HashMap<>();
		// Only the first four characters of the lowercased name are checked, e.g. "G1T2" starts
		// with "g1t2" for this pattern; a shorter name never matches.
		List<File> groupDirectories = Arrays.asList(groupDirectory.listFiles(File::isDirectory)).stream()
				.filter((dir ) -> dir.getName().toLowerCase().trim().matches("g\\d{1}t\\d{1}.*"))
				.collect(Collectors.toList());
		// Two-digit group numbers, e.g. "G01T03" starts with "g01t", which this pattern matches.
		List<File> twoDigitGroupDirectories = Arrays.asList(groupDirectory.listFiles(File::isDirectory)).stream()
				.filter((dir) -> dir.getName().toLowerCase().trim().matches("g\\d{2}t.*"))
				.collect(Collectors.toList());;
				// At least one group directory must exist, or the search fails before any
				// exercises are listed.
				if(groupDirectories.isEmpty() && twoDigitGroupDirectories.isEmpty()){
					throw new NoSuchElementException("Couldn't find any groupe directories. Expected: " + rootFile + File.separator + groupDirectoryName + File.separator+"GXXTYY with X,Y some digits.");
				}
				if(!twoDigitGroupDirectories.isEmpty()){
					groupDirectories.addAll(twoDigitGroupDirectories);
				}
				for (File group : groupDirectories) {
					// Only immediate subdirectories whose name starts with "exercise", in any
					// case, are kept for each group.
					result.put(group, Arrays.asList(group.listFiles(File::isDirectory)).stream()
							.filter((dir) -> dir.getName().toLowerCase().startsWith("exercise")).collect(Collectors.toList()));
				}
				// Every group needs at least one exercise directory. One empty group fails the
				// whole call.
				for (File group : result.keySet()) {
					if(result.get(group).isEmpty()){
						throw new NoSuchElementException("Couldn't find any exercise directories. Expected: " + group.getAbsolutePath() + File.separator+"exerciseX with X some digits.");
					}
				}
				return result;
	}


	/**
	 * Gets the Path of the binary Directory of the current project
	 * @return the first classpath entry ending in bin
	 */
	public static String getBinaryDirectoryOfProject() {
		// The first matching classpath entry wins, e.g. "/proj/bin". The order follows the class
		// path property.
		for(String path : System.getProperty("java.class.path").split(File.pathSeparator)){
			if(path.endsWith(File.separator + "bin")){
				return path;
			}
		}
		throw new NoSuchElementException("There was no bin-Directory in the classpath. Please change your Eclipse Build Configurations.");
	}

	/**
	 * Sucht nach einem File mit einem bestimmten Namen 
	 * @param name
	 * @param rootFile
	 * @return
	 */
	private static File getFile(String name, File rootFile){
		// The name match ignores case and can hit a plain file as well as a directory.
		File result = browseDirectory(rootFile, name, null);
		if(result == null){
			try {
				throw new NoSuchElementException("Couldn't find file with name "+ name + " in directory "+ URLDecoder.decode(rootFile.toURI().getPath(), "UTF-8") +".");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}

		return result;
	}

	/**
	 * Get all properties in the directory "PD"
	 * @param rootfile
	 * @param propertyDirectoryName directory containing properties e.g. <rootfile>/PD
	 * @return
	 */
	private static Map<Integer, File> getProperties(File rootfile, String propertyDirectoryName) {
		File propertyDirectory = getFile(propertyDirectoryName, rootfile);
		HashMap<Integer, File> result = new HashMap<>();
		// Only files directly in the found directory are read, not its subdirectories.
		for(File propertyFile : propertyDirectory.listFiles(File::isFile)){	
			if(propertyFile.getName().endsWith(".properties")){
				int exerciseNumber = getExerciseNumber(propertyFile.getName());
				if(exerciseNumber == -1){
					throw new IllegalArgumentException("Couldn't extract exercisenumber of given property-file ["+propertyFile.getAbsolutePath()+"]. Convention is e.g.: \"ab1_Punkte.properties\".");
				}
				// If two files give the same number, the one listed later replaces the earlier
				// one.
				result.put(exerciseNumber, propertyFile);
			}
		}
		return result;
	}

	/**
	 * Hierhin werden Dateinamen wie ab1_Punkte.properties gegeben; die Übungsnummer wird ausgelesen und als int zurückgegeben (-1, falls keine Ziffer vorkommt). Die Suche beginnt mit dem ersten Auftreten einer Ziffer
	 * @param exerciseProperty
	 * @return
	 */
	private static Integer getExerciseNumber(String exerciseProperty){
		String result = "";
		boolean startCollecting = false;
		// Collects the first run of digits only, e.g. "ab12_v3.properties" gives 12 and
		// "ab_Punkte.properties" gives -1.
		for(char letter : exerciseProperty.toCharArray()){
			if(Character.isDigit(letter)){
				result += letter;
				startCollecting = true;
			}else if(startCollecting){
				break;
			}
		}
		return result.isEmpty() ? -1 : Integer.parseInt(result);
	}


	/**
	 * Searches for a certain file with "directoryname" in all subfiles in "rootfile"
	 * @param rootFile
	 * @param directoryName
	 * @return File with directoryname if found, else null
	 */
	private static File browseDirectory(File rootFile, String directoryName, File result){
		// The current level is checked before any subdirectory, so a direct child wins over a
		// deeper match.
		result = searchForName(rootFile.listFiles(), directoryName);
		if(result == null){
			// Depth-first over subdirectories in listFiles order. The first hit ends the search.
			for(File nextLevelFile : rootFile.listFiles(File::isDirectory)){
				if(result != null){
					return result;
				}else{
					result = browseDirectory(nextLevelFile, directoryName, result);
				}
			}
		}
		return result;
	}


	private static File searchForName(File[] files, String fileName) {
		for (File file : files) {
			if(file.getName().equalsIgnoreCase(fileName)){
				return file;
			}
		}
		return null;
	}

}
