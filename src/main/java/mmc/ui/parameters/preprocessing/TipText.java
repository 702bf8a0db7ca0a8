/*
 * Holds the fixed tip texts that the preprocessing dialogs display, with one public static final
 * String per dialog topic. Each tip is built once, when the class is initialized, by joining
 * literals between the shared prefix and postfix from UserVisibleStrings. The class has no methods
 * and no state beyond these constants, so callers read the field they need directly.
 */
package mmc.ui.parameters.preprocessing;

import mmc.ui.UserVisibleStrings;

/**
 * Tip texts for the preprocessing dialogs. Each one is an HTML fragment wrapped in the shared tips
 * prefix and postfix, so text inside must stay valid HTML. Menu arrows are written as the entity
 * &gt; for that reason. HTML ignores tag case, so the mixed upper and lower case tags render
 * alike.
 */
public class TipText
{
    /**
     * Tip for missing value estimation, given as two lists under bold headings: one for the gene
     * removal threshold slider and one for the replacement technique. The sentence saying a slider
     * setting of 1 removes every gene with any missing value describes how the dialog applies its
     * threshold, so it has to stay in step with that threshold.
     */
    public static final String m_kMissingValueEstimation = 
        UserVisibleStrings.g_ks_TipsPrefix +
        "<B>Remove Genes That Have Missing Values</B>" +
        "<UL>" +
            "<LI>Be sure to consider the number of samples when setting the missing " +
            "values per gene threshold." +
            "<LI>Besides dragging with the mouse, the slider may be moved from the " +
            "keyboard using the arrow keys." +
            "<LI>Setting the slider to 1 will remove all genes that have any missing " +
            "values, so the replacement step will always be unnecessary in this case." +
        "</UL>" + 
        "<B>Replacement Technique</B>" +
        "<UL>" +
            "<LI>All missing values that remain after the gene removal step will be replaced " +
            "with appropriate values according to the selected technique." +
            "<LI>For Nearest Neighbors, the Euclidean distance metric is usually accurate enough " +
            "and marginally faster than Pearson Correlation." +
        "</UL>" +
        UserVisibleStrings.g_ks_TipsPostfix;
       
    /**
     * F-Test filtering tip. The item on equal group sizes and at least three samples per group
     * appears word for word in m_kAnova, so a change to that advice usually belongs in both tips.
     */
    public static final String m_kFTestFiltering =
        UserVisibleStrings.g_ks_TipsPrefix +
        "<B>F-Test</B>" +
        "<UL>" +
            "<LI>The most common use of the Grouping Variable is to specify groups " +
            "of replicate samples, such as replicate chips subjected to identical " +
            "treatment." +
            "<LI>A group is a set of samples that have the same value in the " +
            "grouping variable." +
            "<LI>The groups don't have to represent between-chip replicates; any " +
            "variable with more than one class value in it may be used to define " +
            "an arbitrary grouping." +
            "<LI>The F-Test is most effective when all groups are the same size " +
            "and contain at least three samples. More samples are better." +
            "<li>If you don't have a suitable grouping variable, you can create one " +
            "by importing a text file. This file must have as many lines as you have " +
            "samples, and have one class name per line." +
        "</UL>" + 
        UserVisibleStrings.g_ks_TipsPostfix;
       
    /**
     * ANOVA tip. The literals are joined with no separator, so the space at the end of each
     * fragment is what keeps words apart where a sentence crosses a source line. Dropping that
     * space would fuse the last word with the next one. The double space after "groups of"
     * collapses to one when the HTML is rendered.
     */
    public static final String m_kAnova =
        UserVisibleStrings.g_ks_TipsPrefix +
        "<B>ANOVA</B>" +
        "<UL>" +
            "<LI>The F-Test is most effective when all groups are the same size " +
            "and contain at least three samples. More samples are better." +
            "<LI>Since the non-parametric Kruskal-Wallis test is less powerful than " +
            "the F-Test, if there is no clear evidence that indicates violation of " +
            "the Gaussian assumption about your data, you should use F-Test. " +
            "<LI>The most common use of the Grouping Variable is to specify groups of  " +
            "replicate samples, such as replicate chips subjected to identical treatment. " +
            "However, the groups don't have to represent between-chip replicates; any " +
            "variable with more than one class value in it may be used to define an " +
            "arbitrary grouping. " +
            "<LI>If you don't have a suitable grouping variable, you can create one by " +
            "importing a text file. This file must have as many lines as the dataset " +
            "has samples, and there must be one class name per line. " +
        "</UL>" + 
        UserVisibleStrings.g_ks_TipsPostfix;
    
    /**
     * Tip for filtering a dataset with no missing values. Inside the second item of the gene list
     * section, a second list gives the steps for creating a gene list. The inner list closes
     * before the outer one, and that nesting order must be kept when editing.
     */
    public static final String m_kCompleteTableFiltering =
        UserVisibleStrings.g_ks_TipsPrefix +
        "<B>Filter Genes (dataset has no missing values)</B>" +
        "<ul>" +
            "<li>for a dataset with no missing values, several different gene filtering operations are available" +
            "<li>if the filtering operation succeeds, a subordinate dataset is created with the specified genes removed" +
            "<li>no genes are removed from any of the other datasets in the dataset family" +
        "</ul>" +
        "<B>Gene List Filtering</B>" +
        "<ul> " +
            "<li>only gene lists that have at least one gene in the dataset are shown" +
            "<li>if you don't have an appropriate gene list, you must first create one " +
            "from any visualization where you may select genes" +
            "<ul>" +
                "<li>select the genes you want to keep or remove" +
                "<li>Edit-&gt;Create Gene List from Selection (Ctrl-S)" +
                "<li>give the new gene list a meaningful name and description" +
            "</ul> " +
        "</ul>" +
        UserVisibleStrings.g_ks_TipsPostfix;
       
    /**
     * Tip for filtering a dataset that has missing values. It points to Estimate Missing Values as
     * the way to reach the wider set of filters described in m_kCompleteTableFiltering.
     */
    public static final String m_kIncompleteTableFiltering =
        UserVisibleStrings.g_ks_TipsPrefix +
        "<B>Filter Genes (dataset has missing values)</B>" +
        "<ul>" +
            "<li>for a dataset with missing values, the only operation that filters genes " +
            "is to keep or remove genes based on a gene list" +
            "<li>when there are no missing values in the dataset, more operations are available" +
            "<li>only gene lists that have at least one gene in the dataset are shown" +
            "<li>to replace missing values with estimated values, use Data-&gt;Estimate Missing Values..." +
        "</ul>" +
        UserVisibleStrings.g_ks_TipsPostfix;
    
    
    /**
     * Remove Values tip, with a nested list of the three menu items that are available once a
     * dataset has missing values. It repeats advice from m_kIncompleteTableFiltering and
     * m_kMissingValueEstimation, so a renamed menu item has to be changed in each of these tips.
     */
    public static final String m_kValueRemoval =
        UserVisibleStrings.g_ks_TipsPrefix +
        "<B>Remove Values</B>" +
        "<ul>" +
            "<li>the Remove Values dialog is typically used to create missing values from unreliable gene expression values. " +
            "Unreliability might be implied by a poor Reliability Measurement, or it might be implied by " +
            "an extreme expression measurement" +
            "<li>once a dataset has missing values in it, the available pre-processing options are..." +
            "<ul>" +
                "<li>Data-&gt;Remove Values... to create more missing values based on the gene expression value" +
                "<li>Data-&gt;Estimate Missing Values... to remove genes with too many missing values " +
                "and then replace all remaining missing values with estimated values" +
                "<li>Data->Filter Genes... to keep or remove genes based on their membership in a gene list" +
            "</ul>" +
        "</ul>" +
        UserVisibleStrings.g_ks_TipsPostfix;
}
