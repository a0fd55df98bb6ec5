package org.teldatix.internal.main;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;
import java.util.stream.Collectors;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.tools.JavaCompiler;
import javax.tools.JavaFileObject;
import javax.tools.StandardJavaFileManager;
import javax.tools.ToolProvider;

import org.apache.commons.cli.CommandLine;
import org.teldatix.internal.exercises.ExerciseTestUtil;
import org.teldatix.internal.util.DirectorySearcher;

/**
 * An simple graphical interface to test students implementations.
 * 
 * By clicking the button for the selected exercise, all necessary files are moved to the project and are automatically tested by a selected property file.
 * 
 * @see DirectorySearcher to compare the naming conventions.
 */

public class TestingGUI {

    private boolean consoleMode;

    /**
     * Needed to rename the existing XML file temporarily in consoleMode
     */
    private File oldXML = null;
    private String oldName = null;

    /**
     * The 3 necessary directories
     */
    private String projectDirectory;
    private String studentsDirectory;
    private String propertiesDirectory;

    /**
     * Optional forced console mode, given as "true" or "false"
     */
    private String forcedConsoleMode;

    /**
     * Used for locating the classPath.
     */
    private static URL classPath = ExerciseTestUtil.class.getProtectionDomain().getCodeSource().getLocation();

    /**
     * The CLI actually used for running the tests.
     */
    private SopraCLI cli;

    /**
     * Constructor. Gets the necessary input through CLI and automatically builds the GUI.
     * 
     * @param cli
     *                the CLI, where the tests get executed.
     * @param line
     *                the object which holds all informations about the CLI input.
     */
    public TestingGUI(SopraCLI cli, CommandLine line) {
        projectDirectory = line.getOptionValue("projectDIR");
        studentsDirectory = line.getOptionValue("studentsDIR");
        propertiesDirectory = line.getOptionValue("properties");
        forcedConsoleMode = line.getOptionValue("consoleMode");

        // Detected from the project itself. buildGUI can only switch it from false to true, never
        // back.
        consoleMode = DirectorySearcher.checkForConsoleMode(new File(projectDirectory));

        this.cli = cli;
        buildGUI();
    }

    /**
     * Generates the buttons for every exercise in every group folder of the student directory.
     */
    private void buildGUI() {

        // check if forcedConsoleMode is true and consoleMode has been changed from false
        // -> true
        // -> means xml file are located in the project
        if (!consoleMode && checkForcedConsoleMode(forcedConsoleMode)) {
            consoleMode = true;
            // A non-null oldName marks that an existing binary XML file must be hidden before an
            // exercise 1 run. Any value works because it is replaced by the real path before use.
            oldName = "changeMe";
        }

        // sets the mode for the following testings
        SopraCLI.setConsoleMode(consoleMode);

        // get all group folders with their exercises
        Map<File, List<File>> studentsExercises = DirectorySearcher.getStudentImplementations(studentsDirectory);

        // get all properties files
        Map<Integer, File> propertyFiles = DirectorySearcher.getPropertyFiles(propertiesDirectory);

        JFrame testGUI = new JFrame("Student implementation test");
        testGUI.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

        // generates the buttons for all exercises
        Map<File, List<JButton>> buttons = createExerciseButtons(studentsExercises, propertyFiles, testGUI);
        Box groupBox = new Box(BoxLayout.X_AXIS);

        // sorts the group folders
        List<File> groups = Arrays.asList(buttons.keySet().toArray(new File[buttons.keySet().size()]));
        Collections.sort(groups);

        // generate the GUI layout
        for (File group : groups) {
            Box exerciseBox = new Box(BoxLayout.Y_AXIS);
            exerciseBox.add(new JLabel(group.getName()));
            // Buttons keep the order of the exercises as DirectorySearcher listed them.
            buttons.get(group).stream().forEach(exercise -> exerciseBox.add(exercise));
            groupBox.add(exerciseBox);
        }

        testGUI.add(groupBox);
        testGUI.pack();
        testGUI.setResizable(false);
        testGUI.setVisible(true);
    }

    /**
     * Reads the input from the forcedConsole-mode variable
     * 
     * @param forcedConsoleMode
     *                is null if the variable is unset otherwise it can be set on "true" or "false"
     * @return the boolean value of forcedConsoleMode
     */
    private boolean checkForcedConsoleMode(String forcedConsoleMode) {
        // Case and surrounding blanks are ignored. An unset value means false, and any other text
        // throws out of the constructor.
        if (forcedConsoleMode != null) {
            if (forcedConsoleMode.toLowerCase().trim().equals("true")) {
                return true;
            }
            if (forcedConsoleMode.toLowerCase().trim().equals("false")) {
                return false;
            }
            throw new IllegalArgumentException("Couldn't read boolean variable for forcedConsole-Mode. Expected: true or false");
        }
        return false;
    }

    /**
     * Generates the buttons for every exercise in a student directory.
     * 
     * @param studentsExercises
     *                contains all group directories in the directory from studentsDIR
     * @param propertyFiles
     *                contains all property files from the directory out of properties
     * @param testGUI
     *                object of GUI to extend the functionality of a button.
     * @return a mapping between the exercises folder in the student directory and the necessary buttons.
     */
    private Map<File, List<JButton>> createExerciseButtons(Map<File, List<File>> studentsExercises, Map<Integer, File> propertyFiles, JFrame testGUI) {
        Map<File, List<JButton>> result = new HashMap<>();
        for (File group : studentsExercises.keySet()) {
            List<JButton> buttons = new ArrayList<>();
            for (File exercise : studentsExercises.get(group)) {

                // add a button with the exercise name
                JButton button = new JButton(exercise.getName());
                // The number is parsed while the buttons are built, so a single exercise directory
                // without a trailing number aborts the whole window instead of only its button.
                int exerciseNumber = getNumber(exercise);
                button.addActionListener(event -> {

                    // Only exercises numbered below 6 are run from this window. Any other number
                    // just prints a notice.
                    if (exerciseNumber < 6) {
                        List<File> studentFiles = null;

                        if (!consoleMode) {
                            studentFiles = compileStudentsImplementation(exercise, null);

                            // check if the solution could be compiled
                            if (studentFiles.isEmpty()) {
                                // Thrown before any project file is deleted or replaced, so a
                                // failed compile leaves the project as it was.
                                throw new IllegalArgumentException("During the compilation went something wrong. Please check [" + exercise + "] by yourself...");
                            }

                            // move the binary file to save place to reference to the solution files
                            studentFiles = moveBinaryFilesToProject(studentFiles);

                            // copy the original source files in the project and overwrite them with the
                            // solution
                            moveSourceFilesToProject(exercise, new File(projectDirectory), exerciseNumber);

                            if (exerciseNumber == 1) {
                                // copy the binary XML files in the project
                                copyXMLFilesToProject(exercise);
                            }
                        } else {
                            File jar = null;

                            // build entire jar
                            for (File exerciseJAR : studentsExercises.get(group)) {
                                int exerciseNumberForJarCompilation = getNumber(exerciseJAR);

                                // compile only the implementation, which are beneficial for the test
                                if (exerciseNumberForJarCompilation <= exerciseNumber) {
                                    studentFiles = compileStudentsImplementation(exerciseJAR, jar);

                                    // check if the solution could be compiled
                                    if (studentFiles.isEmpty()) {
                                        throw new IllegalArgumentException("During the compilation went something wrong. Please check [" + exercise + "] by yourself...");
                                    }
                                    if (exerciseNumber == 1) {
                                        // get the XML file from the folder
                                        File XMLfile = getXMLfile(studentFiles.get(0).getParentFile());

                                        // if it's the first run changeing the name of the existing xml file, should be
                                        // ignored for testing and after that reinstall the old name
                                        if (oldName != null) {
                                            try {
                                                oldXML = DirectorySearcher.getBinarySolutionsPath(projectDirectory, XMLfile);
                                                oldName = oldXML.getAbsolutePath();
                                                // Keeps the directory and swaps only the file name,
                                                // so "/a/b/x.xml" becomes "/a/b/ignoreMe.xml".
                                                String newName = oldName.substring(0, oldName.lastIndexOf(File.separator) + 1) + "ignoreMe.xml";
                                                // The renamed file stays hidden until the test has
                                                // run and is restored below, so only the group's own
                                                // XML file is seen during the test.
                                                oldXML.renameTo(new File(newName));
                                            } catch (IllegalArgumentException exc) {
                                                // no existing xml file to rename
                                            }
                                        }

                                        // add the xml file to the list of solutions
                                        if (XMLfile != null) {
                                            // Requires a mutable list, which
                                            // compileStudentsImplementation returns for this
                                            // reason.
                                            studentFiles.add(XMLfile);
                                        }
                                    }

                                    // extends the old jar file with new comipled solutions
                                    jar = buildJAR(studentFiles, exerciseNumberForJarCompilation, jar);

                                    // move the jar file next to the class path location
                                    jar = moveNewLibrary(jar);
                                }
                            }

                            // testing with the library, not with the single source files
                            studentFiles = new ArrayList<>();
                            studentFiles.add(jar);
                        }

                        // Requires a properties file registered under exactly this exercise
                        // number.
                        cli.runTest(group.getName(), exerciseNumber, propertyFiles.get(exerciseNumber).getAbsolutePath(), studentFiles);

                        if (oldXML != null) {
                            new File(oldXML.getParentFile(), "ignoreMe.xml").renameTo(oldXML);
                        }
                    } else {
                        System.out.println("Exercise " + exerciseNumber + " is not meant to be tested like this...");
                    }
                });
                buttons.add(button);
            }
            result.put(group, buttons);
        }
        return result;
    }

    /**
     * Overwrites the old source files in the given project with the solution.
     * 
     * @param studentsDirectory
     *                the root folder of the group, where the solution file is located.
     * @param projectDirectory
     *                to delete the original solution file and moves the new solution file in.
     * @param exerciseNumber
     *                to copy the XML file of exercise1 in studentDirectory
     */
    private void moveSourceFilesToProject(File studentsDirectory, File projectDirectory, int exerciseNumber) {
        // delete old source files
        File exerciseDirectory = DirectorySearcher.getSourceFilesOfProject(projectDirectory, exerciseNumber);
        // Only plain files are removed. Subdirectories of the exercise source directory are kept.
        File[] originalFiles = exerciseDirectory.listFiles(File::isFile);
        for (int i = 0; i < originalFiles.length; i++) {
            originalFiles[i].delete();
        }

        // copy new source files
        File[] sourceFiles = studentsDirectory.listFiles(f -> f.getName().endsWith(".java"));
        for (File file : sourceFiles) {
            try {
                Files.copy(file.toPath(), new File(exerciseDirectory.getAbsolutePath() + File.separator + file.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
            } catch (IOException e) {
                System.out.println("Couldn't delete " + new File(exerciseDirectory.getAbsolutePath() + File.separator + file.getName()) + ". Please check for overwrite protection.");
            }
        }

        // own xml file for exercise 1 solution needed
        if (exerciseNumber == 1) {
            File xmlFile = getXMLfile(studentsDirectory);
            if (xmlFile != null) {
                try {
                    Files.copy(xmlFile.toPath(), new File(exerciseDirectory.getAbsolutePath() + File.separator + xmlFile.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
                } catch (IOException e) {
                    System.out.println("Couldn't delete " + new File(exerciseDirectory.getAbsolutePath() + File.separator + xmlFile.getName()) + ". Please check for overwrite protection.");
                }
            }
        }
    }

    /**
     * Moves the compiled library into the directory that contains the class path location of {@link ExerciseTestUtil}.
     *
     * @param jar
     *                the file of the compiled library.
     * @return the new file of the library
     */
    private File moveNewLibrary(File jar) {

        Path newPath = null;
        try {
            // The URI is turned into a file path, so escapes like %20 become real path characters
            // and a plus stays a plus. The jar is placed in the parent of the code source
            // location, either a classes directory or a jar.
            newPath = new File(new File(classPath.toURI()).getParentFile().getAbsolutePath() + File.separator + jar.getName()).toPath();
            Files.move(jar.toPath(), newPath, StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException | URISyntaxException e) {
            throw new IllegalStateException("The library [" + jar + "] could not be moved next to the class path.", e);
        }
        return newPath.toFile();
    }

    /**
     * Parses the trailing number of an exercise directory name like "exerciseX".
     * 
     * @param exercise
     *                the directory file of an exercise
     * @return the number of the exercise
     * @throws IllegalArgumentException
     *                 if the file name doesn't follow the naming convention "exerciseX"
     */
    private static int getNumber(File exercise) {
        String exerciseName = exercise.getName();

        // Widens the suffix from the end until it stops being a number, then parses the last
        // suffix that was one. For "exercise12", "2" and "12" parse and "e12" fails, so 12 is
        // returned. A name with no trailing digit fails on the empty string with a
        // NumberFormatException, which is also an IllegalArgumentException.
        for (int i = exerciseName.length() - 1; i >= 0; i--) {
            try {
                Integer.parseInt(exerciseName.substring(i));
            } catch (NumberFormatException exc) {
                return Integer.parseInt(exerciseName.substring(i + 1));
            }
        }
        // Reached only when the whole name parses as a number, because no non-digit prefix was
        // ever hit.
        throw new IllegalArgumentException("Couldn't read exercise directory from " + exerciseName + ". Naming convention is: exerciseX");
    }

    /**
     * Compiles all .java files in a directory.
     * 
     * @param studentImplementations
     *                holds the files of a student.
     * @param library
     *                an additional library for the class path, may be null
     * @return list of .class files, if there is none, errors like compile errors occurred
     */
    private static List<File> compileStudentsImplementation(File studentImplementations, File library) {

        // load binary compiler
        JavaCompiler compiler = ToolProvider.getSystemJavaCompiler();
        if (compiler == null) {
            throw new IllegalStateException("Project doesn't use a JDK libary. Instead it's using a JRE libary. Please check build path of project!");
        }
        StandardJavaFileManager fileManager = compiler.getStandardFileManager(null, null, null);

        // extend the class path with the given library, if there is one
        List<String> optionList = new ArrayList<>();

        // A null option list makes the compiler use its default class path. Passing -classpath
        // replaces that default, so the running class path has to be repeated before the library.
        if (library == null) {
            optionList = null;
        } else {
            optionList = new ArrayList<>();
            optionList.addAll(Arrays.asList("-classpath", System.getProperty("java.class.path") + File.pathSeparator + library.getPath()));
        }

        // get all java files from students dir
        File[] studentFiles = studentImplementations.listFiles(f -> f.getName().endsWith(".java"));

        if (studentFiles.length == 0) {
            throw new IllegalArgumentException("In the Directory " + studentImplementations + " are no source files!");
        }

        // convert files into JavaFileObject
        Iterable<? extends JavaFileObject> sourceFiles = fileManager.getJavaFileObjects(studentImplementations.listFiles(f -> f.getName().endsWith(".java")));

        // compile JavaFileObject
        compiler.getTask(null, fileManager, null, optionList, null, sourceFiles).call();

        try {
            fileManager.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // wrap array in a list to ease dependency
        return Arrays.asList(studentImplementations.listFiles(file -> file.getName().endsWith(".class"))).stream().collect(Collectors.toList());
    }

    /**
     * Returns only one XML file if it exists in a given directory
     * 
     * @param rootPath
     *                the directory of the given root file
     * @return the file of the xml
     */
    private File getXMLfile(File rootPath) {
        // check if there is a xml file in the folder
        for (File xmlFile : rootPath.listFiles(File::isFile)) {
            // The first file whose name ends in "xml" in listFiles order wins. That order is not
            // specified, so a directory should hold only one such file.
            if (xmlFile.getName().endsWith("xml")) {
                return xmlFile;
            }
        }
        return null;
    }

    /**
     * Copies the XML files to a in the classpath existing directory
     * 
     * @param studentImplementations
     *                holds the XML files of exercise1, which have to be copied.
     */
    private void copyXMLFilesToProject(File studentImplementations) {

        File rootFile = DirectorySearcher.getBinarySolutionsPath(projectDirectory, studentImplementations);

        // copy the XML File in given Directory
        for (File xmlFile : studentImplementations.listFiles(File::isFile)) {
            if (xmlFile.getName().endsWith("xml")) {
                try {
                    Files.copy(xmlFile.toPath(), new File(rootFile.getAbsolutePath() + File.separator + xmlFile.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
                } catch (IOException exc) {
                    throw new IllegalStateException("The binary XML-File [" + xmlFile.getAbsolutePath() + "] could not been copied! The System, may still be busy. Next time wait a sec longer...",
                            exc);
                }
            }
        }
    }

    /**
     * Moves the binary files of each student to a in the {@link ExerciseTestUtil} classpath existing directory and returns it as a list of files.
     * 
     * 
     * @param compiledStudentFiles
     *                contains all binary file of a given student
     * @return a list of all binary files
     */
    private List<File> moveBinaryFilesToProject(List<File> compiledStudentFiles) {

        if (compiledStudentFiles.isEmpty()) {
            throw new IllegalStateException("There is a problem with the source files! They couldn't been compiled.");
        }

        File rootFile = DirectorySearcher.getBinarySolutionsPath(projectDirectory, compiledStudentFiles.get(0).getParentFile());

        // delete old binary files
        File[] originalFiles = rootFile.listFiles(File::isFile);
        for (int i = 0; i < originalFiles.length; i++) {
            originalFiles[i].delete();
        }

        // cut new binary files in directory from lib dir
        compiledStudentFiles.stream().forEach(file -> {
            try {
                Files.move(file.toPath(), new File(rootFile.getAbsolutePath() + File.separator + file.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
            } catch (IOException e) {
                throw new IllegalStateException("The binary file [" + file + "] could not be moved into the project.", e);
            }
        });
        // Returns everything in the target directory after the move, in the order listFiles gives,
        // not only the moved files.
        return Arrays.asList(rootFile.listFiles());
    }

    /**
     * This method packs every class file in the root directory into a jar file. "The JAR file must have everything correct relative to the package structure starting at the
     * top level. Make sure you include the folder for your package." - the folder must be the "solutions" directory
     * 
     * @param studentFiles
     *                holds the binary files, which has to be packed. The first file of this list has to be directly in the "solutions" directory
     * @param exerciseNumber
     *                the numeric of value exercise X
     * @param jarFile
     *                a previously built jar file whose entries are taken over, may be null
     * @return the file of the new jar
     */
    private static File buildJAR(List<File> studentFiles, int exerciseNumber, File jarFile) {
        // The jar is written into the directory of the first file, which is why that file must lie
        // directly in the exercise's output directory.
        File root = studentFiles.get(0).getParentFile();

        FileOutputStream fileOutput = null;
        String path = root.getAbsolutePath() + File.separator + "solutions.jar";
        try {
            fileOutput = new FileOutputStream(path);
            JarOutputStream jarOutput;

            if (jarFile == null) {
                Manifest manifest = new Manifest();
                manifest.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
                // Only a fresh jar gets a manifest. A chained jar takes over the previous manifest
                // as an ordinary copied entry.
                jarOutput = new JarOutputStream(fileOutput, manifest);
            } else {
                jarOutput = new JarOutputStream(fileOutput);
            }

            // Every file, including an XML file, goes under the same package path. For exercise 2,
            // "Foo.class" becomes "solutions/exercise2/Foo.class".
            String packageName = "solutions/exercise" + exerciseNumber + "/";

            for (File studentFile : studentFiles) {
                JarEntry entry = new JarEntry(packageName + studentFile.getName());
                jarOutput.putNextEntry(entry);

                // then write the class files
                writeEntry(jarOutput, new FileInputStream(studentFile));

                jarOutput.closeEntry();
            }
            // New entries are written before the old ones. An entry name present in both raises a
            // ZipException, which ends the copy through the catch below.
            if (jarFile != null) {
                // copy the entries of the previous jar file

                JarFile jar = new JarFile(jarFile);
                Enumeration<JarEntry> priorEntries = jar.entries();
                while (priorEntries.hasMoreElements()) {
                    JarEntry currentEntry = priorEntries.nextElement();
                    jarOutput.putNextEntry(new JarEntry(currentEntry.getName()));
                    writeEntry(jarOutput, jar.getInputStream(currentEntry));
                    jarOutput.closeEntry();
                }

                jar.close();
            }

            jarOutput.close();
            fileOutput.close();
        } catch (IOException exc) {
            throw new IllegalStateException("The library [" + path + "] could not be built.", exc);
        } finally {
            // Runs even after a failure, so the previous jar is gone whether or not the new one is
            // complete.
            if (jarFile != null && !jarFile.delete()) {
                System.out.println("Couldn't delete " + jarFile.getAbsolutePath());
            }
        }

        // delete all class files, because they are stored in a jar
        studentFiles.stream().filter(file -> file.getName().endsWith(".class")).forEach(file -> file.delete());

        return new File(path);
    }

    /**
     * Writes the information from a file into the jar archiv.
     * 
     * @param jarOutput
     *                the jar stream to write into
     * @param fileInput
     *                the content to write, closed afterwards
     * @throws IOException
     *                 if reading or writing fails
     */
    private static void writeEntry(JarOutputStream jarOutput, InputStream fileInput) throws IOException {
        BufferedInputStream bufferStream = new BufferedInputStream(fileInput);
        byte[] buffer = new byte[1024];
        int end;
        while ((end = bufferStream.read(buffer)) >= 0) {
            jarOutput.write(buffer, 0, end);
        }
        bufferStream.close();
        if (fileInput != null) {
            fileInput.close();
        }
    }
}
