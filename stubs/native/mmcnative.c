/*
 * Stand-in for the Windows DLLs behind the native methods of mmc.client.ClientSideNativeMethods
 * (MAC address, PDF help viewer, licence manager, directory browser) and of
 * mmc.dataimport.scripting.RunPerlScript.runScript. Part of libmmcnative.so, which
 * CentralController.initialize() loads with System.loadLibrary("mmcnative").
 * It does the same work on this Linux machine: the MAC address of a network interface, the PDF
 * handed to xdg-open, a directory chosen with zenity, perl run on an import script. The licence
 * manager cannot be had: its start always refuses.
 */
#define _GNU_SOURCE
#include <jni.h>

#include <errno.h>
#include <fcntl.h>
#include <ifaddrs.h>
#include <net/if.h>
#include <netpacket/packet.h>
#include <spawn.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/socket.h>
#include <sys/wait.h>
#include <unistd.h>

extern char **environ;

/* Waits for the child and returns its exit status, or -1 when it did not exit normally. */
static int waitForChild(pid_t nPid)
{
	int nStatus;

	while (waitpid(nPid, &nStatus, 0) < 0)
	{
		if (errno != EINTR) return -1;
	}
	return WIFEXITED(nStatus) ? WEXITSTATUS(nStatus) : -1;
}

/* Copies a Java string into a malloc'ed C string; null gives an empty string. */
static char *copyString(JNIEnv *env, jstring jsText)
{
	const char *sChars;
	char *sCopy;

	if (jsText == NULL) return strdup("");
	sChars = (*env)->GetStringUTFChars(env, jsText, NULL);
	if (sChars == NULL) return NULL;
	sCopy = strdup(sChars);
	(*env)->ReleaseStringUTFChars(env, jsText, sChars);
	return sCopy;
}

static void throwRuntimeException(JNIEnv *env, const char *sMessage)
{
	jclass kClass = (*env)->FindClass(env, "java/lang/RuntimeException");

	if (kClass != NULL) (*env)->ThrowNew(env, kClass, sMessage);
}

/*
 * Licence manager: the FLEXlm software does not exist here, so the start always refuses.
 */
JNIEXPORT jboolean JNICALL Java_mmc_client_ClientSideNativeMethods_native_1startLicenseManager
	(JNIEnv *env, jclass kClass, jstring jsTargetInstallationFolder, jint nDaysTilExpiration)
{
	return JNI_FALSE;
}

/*
 * The hardware address of the first network interface that is not the loopback, written as
 * Windows writes it (00-1A-2B-3C-4D-5E). Without one, the text AboutDialog.getMACAddress gives.
 */
JNIEXPORT jstring JNICALL Java_mmc_client_ClientSideNativeMethods_native_1getMacAddressFor2000AndXP
	(JNIEnv *env, jclass kClass)
{
	struct ifaddrs *kAllAddresses, *kAddress;
	char sResult[64];
	int i, bFound = 0;

	strcpy(sResult, "Unable to obtain MAC Address");
	if (getifaddrs(&kAllAddresses) == 0)
	{
		for (kAddress = kAllAddresses; kAddress != NULL && !bFound; kAddress = kAddress->ifa_next)
		{
			struct sockaddr_ll *kLink = (struct sockaddr_ll *)kAddress->ifa_addr;
			int bNonZero = 0;

			if (kLink == NULL || kLink->sll_family != AF_PACKET) continue;
			if ((kAddress->ifa_flags & IFF_LOOPBACK) || kLink->sll_halen != 6) continue;
			for (i = 0; i != 6; i++) bNonZero |= kLink->sll_addr[i];
			if (!bNonZero) continue;

			for (i = 0; i != 6; i++)
			{
				sprintf(sResult + 3 * i, i == 5 ? "%02X" : "%02X-", kLink->sll_addr[i]);
			}
			bFound = 1;
		}
		freeifaddrs(kAllAddresses);
	}
	return (*env)->NewStringUTF(env, sResult);
}

/*
 * Tells xdg-open to show the PDF file and returns at once. True when the file exists and
 * xdg-open was started.
 */
JNIEXPORT jboolean JNICALL Java_mmc_client_ClientSideNativeMethods_native_1showHelpFileInPdfViewer
	(JNIEnv *env, jclass kClass, jstring jsPdfFullPathName)
{
	char *sPath = copyString(env, jsPdfFullPathName);
	char *asArguments[6];
	pid_t nPid;
	int bStarted = 0;

	if (sPath == NULL) return JNI_FALSE;
	if (access(sPath, R_OK) == 0)
	{
		/* The shell starts the viewer in the background, so only the check waits. */
		asArguments[0] = "sh";
		asArguments[1] = "-c";
		asArguments[2] = "command -v xdg-open >/dev/null 2>&1 || exit 1; xdg-open \"$1\" >/dev/null 2>&1 &";
		asArguments[3] = "sh";
		asArguments[4] = sPath;
		asArguments[5] = NULL;
		if (posix_spawn(&nPid, "/bin/sh", NULL, NULL, asArguments, environ) == 0)
		{
			bStarted = (waitForChild(nPid) == 0);
		}
	}
	free(sPath);
	return bStarted ? JNI_TRUE : JNI_FALSE;
}

/*
 * Lets the user choose a directory in a zenity dialog that opens in pDn. Returns the chosen
 * path, or null when the user cancels or zenity cannot be run. The prompt has no place in that
 * dialog and is not shown.
 */
JNIEXPORT jstring JNICALL Java_mmc_client_ClientSideNativeMethods_native_1browseForDirectory
	(JNIEnv *env, jclass kClass, jstring jsDirectory, jstring jsTitle, jstring jsPrompt)
{
	char *sDirectory = copyString(env, jsDirectory);
	char *sTitle = copyString(env, jsTitle);
	char *sTitleOption = NULL, *sDirectoryOption = NULL;
	char *asArguments[6];
	char sChosen[4096];
	size_t nLength = 0;
	ssize_t nRead;
	posix_spawn_file_actions_t kActions;
	int anPipe[2];
	pid_t nPid;
	jstring jsResult = NULL;

	if (sDirectory != NULL && sTitle != NULL && pipe2(anPipe, O_CLOEXEC) == 0)
	{
		sTitleOption = malloc(strlen(sTitle) + 9);
		sDirectoryOption = malloc(strlen(sDirectory) + 12);
		sprintf(sTitleOption, "--title=%s", sTitle);
		sprintf(sDirectoryOption, "--filename=%s/", sDirectory);
		asArguments[0] = "zenity";
		asArguments[1] = "--file-selection";
		asArguments[2] = "--directory";
		asArguments[3] = sTitleOption;
		asArguments[4] = sDirectoryOption;
		asArguments[5] = NULL;

		posix_spawn_file_actions_init(&kActions);
		posix_spawn_file_actions_adddup2(&kActions, anPipe[1], 1);
		if (posix_spawnp(&nPid, "zenity", &kActions, NULL, asArguments, environ) == 0)
		{
			close(anPipe[1]);
			while (nLength < sizeof(sChosen) - 1
			       && ((nRead = read(anPipe[0], sChosen + nLength, sizeof(sChosen) - 1 - nLength)) > 0
			           || (nRead < 0 && errno == EINTR)))
			{
				if (nRead > 0) nLength += nRead;
			}
			sChosen[nLength] = '\0';
			while (nLength > 0 && sChosen[nLength - 1] == '\n') sChosen[--nLength] = '\0';
			if (waitForChild(nPid) == 0 && nLength > 0) jsResult = (*env)->NewStringUTF(env, sChosen);
		}
		else
		{
			close(anPipe[1]);
		}
		close(anPipe[0]);
		posix_spawn_file_actions_destroy(&kActions);
	}
	free(sTitleOption);
	free(sDirectoryOption);
	free(sDirectory);
	free(sTitle);
	return jsResult;
}

/*
 * Splits one argument as a Windows command line would: blanks outside double quotes separate
 * words and the quotes themselves are dropped. RunPerlScript wraps each file name in quotes and
 * hands the template's extra options over as one string, e.g. " -MMCexpressionColumn 2".
 * Appends the words to asWords and returns the new word count.
 */
static int splitCommandLine(char *sLine, char **asWords, int nWords)
{
	char *sRead = sLine, *sWrite = sLine;
	int bInQuotes = 0, bInWord = 0;

	for (;; sRead++)
	{
		char c = *sRead;

		if (c == '\0' || (!bInQuotes && (c == ' ' || c == '\t')))
		{
			if (bInWord)
			{
				*sWrite++ = '\0';
				bInWord = 0;
			}
			if (c == '\0') break;
			continue;
		}
		if (!bInWord)
		{
			asWords[nWords++] = sWrite;
			bInWord = 1;
		}
		if (c == '"') bInQuotes = !bInQuotes;
		else *sWrite++ = c;
	}
	return nWords;
}

/*
 * Runs "perl <script> <arguments>" in the working directory of the program and waits for it. The
 * script reports its own errors in Log/Script.Log, which ImportData reads afterwards; a perl that
 * cannot be started throws a RuntimeException.
 */
JNIEXPORT void JNICALL Java_mmc_dataimport_scripting_RunPerlScript_runScript
	(JNIEnv *env, jobject kThis, jstring jsScriptName, jobjectArray jasArguments)
{
	jsize nCount = (jasArguments == NULL) ? 0 : (*env)->GetArrayLength(env, jasArguments);
	char **asCopies = calloc(nCount + 1, sizeof(char *));
	char **asWords;
	char sMessage[256];
	size_t nMaxWords = 3;
	int nWords = 0, nError;
	jsize i;
	pid_t nPid;

	for (i = 0; i != nCount; i++)
	{
		jstring jsArgument = (jstring)(*env)->GetObjectArrayElement(env, jasArguments, i);

		asCopies[i] = copyString(env, jsArgument);
		(*env)->DeleteLocalRef(env, jsArgument);
		if (asCopies[i] == NULL) asCopies[i] = strdup("");
		nMaxWords += strlen(asCopies[i]) / 2 + 1;
	}

	asWords = calloc(nMaxWords, sizeof(char *));
	asWords[nWords++] = "perl";
	asWords[nWords++] = copyString(env, jsScriptName);
	for (i = 0; i != nCount; i++)
	{
		nWords = splitCommandLine(asCopies[i], asWords, nWords);
	}
	asWords[nWords] = NULL;

	nError = posix_spawnp(&nPid, "perl", NULL, NULL, asWords, environ);
	if (nError == 0)
	{
		waitForChild(nPid);
	}
	else
	{
		snprintf(sMessage, sizeof(sMessage), "Could not run perl: %s", strerror(nError));
		throwRuntimeException(env, sMessage);
	}

	free(asWords[1]);
	for (i = 0; i != nCount; i++) free(asCopies[i]);
	free(asCopies);
	free(asWords);
}
