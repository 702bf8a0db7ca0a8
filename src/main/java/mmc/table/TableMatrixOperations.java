package mmc.table;

import Jama.Matrix;

import java.io.BufferedWriter;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;

import mmc.cdl.helper.Primitives;
import mmc.table.default_impl.DoubleEditableTableModel;
import mmc.ui.CentralController;

/**
 * <p>Description: </p>
 * This class provides a set of static methods for manipulating TableModel 
 * objects as if they were matrices.  Central to these methods, is the 
 * conversion of a TableModel object to a matrix representation for the
 * methods of this class.  After the calculation has been performed, the
 * this class converts the resulting matrix back to a TableModel instance.
 */
public final class TableMatrixOperations
{
    /**
     * Creates a correlation matrix of the rows or columns with respect
     * to the given argument matrices.
     * 
     * @param   tableA          The TableModel to operate on the left.
     * @param   tableB          The TableModel to operate on the right.
     * @param   transformRows   If true, calculates the transformation
     *          for each row, otherwise for each column.
     */
    public static TableModel
    createCorrelationMatrix(TableModel tableA, TableModel tableB,
            boolean transformRows)
    {
        // Both tables must be numeric. With transformRows true, tableA is m×k and tableB must have
        // k rows, giving an m×p result. With it false, tableA is transposed first, so its row
        // count must equal tableB's row count.
        Matrix matrixA, matrixB, transform;
        
        /* Convert the TableModels to matrices */
        matrixA = copyTableToMatrix(tableA);
        matrixB = copyTableToMatrix(tableB);
        
        /* Transpose the left matrix if we need to */
        if (!transformRows)
            matrixA = matrixA.transpose();
        
        /* Zero the mean of both matrices: the left matrix
         * by row (mean taken over the columns) and the right
         * matrix by column (mean taken over the rows).
         */
        matrixA = zeroMeanMatrix(matrixA, false);
        // Centering must come before the standard deviations. getStandardDeviation sums squares
        // without subtracting a mean, so it is only correct on already centered data.
        matrixB = zeroMeanMatrix(matrixB, true);
        
        /* We need the standard deviations for the given matrices */
        double stdevA[] = getStandardDeviation(matrixA, true);
        // stdevA has one entry per row of the centered left matrix and stdevB one per column of
        // the right, matching the indices i and j used below.
        double stdevB[] = getStandardDeviation(matrixB, false);
        
        /* Calculate the untransformed correlation matrix R' */
        transform = matrixA.times(matrixB);
        
        /* The correlation matrix is R = R'/(n-1) where n is
         * the number of entries over which the mean is taken,
         * in this case the columns of the left table if rows is
         * true, or its rows if rows is false.
         */
        double n = (transformRows) 
                    ? tableA.getColumnCount()-1
                    : tableA.getRowCount()-1;
        
        /* Finally convert this into a correlation matrix */
        for (int i = 0; i != transform.getRowDimension(); ++i)
        {
            for (int j = 0; j != transform.getColumnDimension(); ++j)
            {
                // For example, with n = 4, stdevA[i] = 2 and stdevB[j] = 0.5, norm is 4, so a raw
                // product of 4 becomes 1.0. A constant row or column has a standard deviation of
                // 0, which turns its entries into NaN or infinity.
                double norm = stdevA[i]*stdevB[j]*n;
                transform.set(i, j, transform.get(i,j)/norm);
            }
        }
        
        /* Transpose the output matrix if we need to */
        if (!transformRows)
            transform = transform.transpose();
        
        // The result is a new table with numeric values only; no row or column names are carried
        // over.
        return copyMatrixToTable(transform);
    }
    
    /**
     * Creates a score plot by multiplying the data set with the
     * eigenvectors.
     * 
     * @param   tableModel      The data set to be transformed.
     * @param   eigenvectors    The set of eigenvectors as per the MATLAB format,
     *          that is, the eigenvectors are given as the columns of a matrix.
     * @param   center          Whether to center the data matrix. 
     * @param   oriented        The direction in which the mean is zeroed;
     *                          if false, the data matrix is also transposed.
     * @param   normalizeValues Whether to normalize the rows of the data matrix.
     * 
     * @return A TableModel object representing the score plot.
     */
    public static TableModel
    createScorePlotMatrix(TableModel tableModel, TableModel eigenvectors,
            boolean center, boolean oriented, boolean normalizeValues)
    {
        // right holds the data and left the eigenvectors. right.times(left) needs right's column
        // count, after the optional transpose, to equal the eigenvectors' row count. Each result
        // row is one data row projected onto every eigenvector column.
        Matrix left = null;
        Matrix right = null;
        
        /* First zero the mean of the data matrix, if
         * requested.  The type of mean depends on whether we're going to transform
         * the rows or columns...
         */
        if (center)
            right = zeroMeanMatrix(copyTableToMatrix(tableModel), oriented);
        else
            right = copyTableToMatrix(tableModel);
        
        /* If we're transforming the columns, then we're going to transpose the data matrix */
        if (!oriented)
            right = right.transpose();
        
        left = copyTableToMatrix(eigenvectors);
        
        /* If the normalize option is selected, then
         * divide each element in the data matrix by the norm of its
         * row vector.
         */
        if (normalizeValues)
        {
            /* Calculate the normalization constants */
            double norms[] = new double[right.getRowDimension()];
            // Normalizing runs after centering and transposing, so it scales the same rows that
            // get multiplied. For example, row (3, 4) has norm 5 and becomes (0.6, 0.8).
            double norm = 0.0;
            for (int i = 0; i != right.getRowDimension(); ++i)
            {
                for (int j = 0; j != right.getColumnDimension(); ++j)
                {
                    norm += Math.pow(right.get(i,j), 2.0);
                }
                norms[i] = Math.sqrt(norm);
                // The accumulator is reset so that each row's norm covers only that row.
                norm = 0.0;
            }
            
            for (int i = 0; i != right.getRowDimension(); ++i)
            {
                for (int j = 0; j != right.getColumnDimension(); ++j)
                {
                    // A row that is all zeros has norm 0. It is written as zeros instead of being
                    // divided by 0.
                    if (norms[i] == 0.0)
                        right.set(i, j, 0.0);
                    else
                        right.set(i, j, right.get(i,j)/norms[i]);
                }
            }
        }
        
        /* Multiply the matrices together and return */
        return copyMatrixToTable(right.times(left));
    }
    
    /**
     * @param   matrix      The matrix whose s.d. we wish to calculate.
     * @param   byRows      Whether to calculate the standard deviation over
     *                      the rows.  If true, the returned array will
     *                      be of length n where n is the row dimension of 
     *                      the matrix.  Otherwise, n is the column dimension.
     * @return An array of standard deviations from the mean, where n is understood
     * dependent on the byRows argument.
     */
    private static double[]
    getStandardDeviation(Matrix matrix, boolean byRows)
    {
        /* Make the output array of the correct size */
        double stdev[] = new double[(byRows) ? matrix.getRowDimension() : matrix.getColumnDimension()];
        
        /* Calculate the standard deviation */
        double sd = 0.0;
        
        /* Standard deviation over the rows, for each column */
        if (!byRows)
        {
            // Each pass divides by count minus 1, the sample form. With a single row or column the
            // divisor is 0.
            for (int i = 0; i != matrix.getColumnDimension(); ++i)
            {
                for (int j = 0; j != matrix.getRowDimension(); ++j)
                {
                    sd += Math.pow(matrix.get(j,i), 2.0);
                }
                // For example, centered column (1, -1) gives a sum of squares of 2, divided by 1,
                // so the result is about 1.414.
                stdev[i] = Math.sqrt(sd/(matrix.getRowDimension()-1));
                sd = 0.0;
            }
        }
        /* Standard deviation over the columns, for each row */
        else
        {
            for (int i = 0; i != matrix.getRowDimension(); ++i)
            {
                for (int j = 0; j != matrix.getColumnDimension(); ++j)
                {
                    sd += Math.pow(matrix.get(i,j), 2.0);
                }
                stdev[i] = Math.sqrt(sd/(matrix.getColumnDimension()-1));
                sd = 0.0;
            }
        }
        
        return stdev;
    }
    
    /**
     * Returns a new matrix and leaves the argument unchanged. If zeroVerticalMean is true, each
     * column's mean is subtracted; otherwise each row's mean is.
     */
    private static Matrix
    zeroMeanMatrix(Matrix matrix, boolean zeroVerticalMean)
    {
        Matrix zmm = new Matrix(matrix.getRowDimension(), matrix.getColumnDimension());
        double mean = 0.0;
        
        /* Zero horizontal mean */
        if (!zeroVerticalMean)
        {
            for (int i = 0; i != matrix.getRowDimension(); ++i)
            {
                for (int j = 0; j != matrix.getColumnDimension(); ++j)
                {
                    mean += matrix.get(i, j);
                }
                // For example, row (1, 2, 3) has mean 2 and becomes (-1, 0, 1).
                mean /= matrix.getColumnDimension();
                
                for (int j = 0; j != matrix.getColumnDimension(); ++j)
                {
                    zmm.set(i,j, matrix.get(i,j)-mean);
                }
                // The mean is reset so the next row starts its sum from zero.
                mean = 0.0;
            }
        }
        /* Zero vertical mean */
        else
        {
            for (int i = 0; i != matrix.getColumnDimension(); ++i)
            {
                for (int j = 0; j != matrix.getRowDimension(); ++j)
                {
                    mean += matrix.get(j, i);
                }
                mean /= matrix.getRowDimension();
                
                for (int j = 0; j != matrix.getRowDimension(); ++j)
                {
                    zmm.set(j,i, matrix.get(j,i)-mean);
                }
                mean = 0.0;
            }
        }
        
        return zmm;
    }
    
    /**
     * <p>Description: </p>
     * Returns the product of two TableModels, putting the result in a new 
     * TableModel instance.  This method simulates matrix multiplication
     * of two matrices where the TableModel objects are understood as
     * representing the matrices A and B, represented in row-major order,
     * and treated like matrices.
     * 
     * @param   tableA  The first matrix.
     * @param   tableB  The second matrix.
     * @return  A TableModel representing the natural product of two
     * matrices implied by the matrices.
     *  
     */
    public static EditableTableModel
    multiplyMatrices(TableModel tableA, TableModel tableB)
    {
        // The product has tableA's row count and tableB's column count, and tableA's column count
        // must equal tableB's row count.
        Matrix matrix = copyTableToMatrix(tableA);
        matrix = matrix.times(copyTableToMatrix(tableB));
        // This cast holds because copyMatrixToTable always builds a DoubleEditableTableModel.
        EditableTableModel table  = (EditableTableModel) copyMatrixToTable(matrix);
        
        /* Copy the row names and identifiers */
        for (int i = 0; i < tableA.getRowCount(); ++i)
        {
            table.setRowName(i, tableA.getRowName(i));
            table.setRowIdentifier(i, tableA.getRowIdentifier(i));
        }
        
        /* Copy the column names and identifiers */
        for (int i = 0; i < tableB.getColumnCount(); ++i)
        {
            table.setColumnName(i, tableB.getColumnName(i));
            table.setColumnIdentifier(i, tableB.getColumnIdentifier(i));
        }

        return table;
    }
    
    /**
     * <p>Description: </p>
     * Writes the contents of the passed TableModel as a comma separated value (CSV)
     * file, with the name as passed as a String argument.  Errors are ignored.
     * 
     * @param   table   The TableModel to print.
     * @param   name    The file name, including an extension such as .txt.
     */
    public static void
    printTable(TableModel table, String name)
    {
        // Any exception is caught and dropped, so the caller gets no sign that the write failed.
        try
        {
            Matrix matrix = copyTableToMatrix(table);
            
            // No charset is given, so the platform default encoding is used.
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(name)));
            for (int i = 0; i < matrix.getRowDimension(); ++i)
            {
                StringBuffer line = new StringBuffer("");
                for (int j = 0; j < matrix.getColumnDimension(); ++j)
                {
                    // Every value is followed by a comma, so each line ends with one. For example,
                    // row (1, 2) is written as "1.0,2.0,".
                    line.append(matrix.get(i, j) + ",");
                }
                writer.write(line.toString());
                writer.newLine();
            }
            
            writer.flush();
            writer.close();
        }
        catch (Exception ex)
        {

        }
    }
    
    /**
     * <p>Description: </p>
     * Returns the passed TableModel object as a field-by-field square.
     * 
     * @param   table   The TableModel to square.
     * @return  A new EditableTableModel which is the product of the argument squared.
     */
    public static EditableTableModel
    squareMatrixElements(TableModel table)
    {
        // This squares each element on its own and is not a matrix product; for example, 3 becomes
        // 9. Names and identifiers are not copied.
        EditableTableModel squaredMatrix = new DoubleEditableTableModel();
        squaredMatrix.setRowCount(table.getRowCount());
        squaredMatrix.setColumnCount(table.getColumnCount());
        
        for (int row = 0; row < table.getRowCount(); ++row)
        {
            for (int col = 0; col < table.getColumnCount(); ++col)
            {
                double value = Primitives.doubleValue(Primitives.fromJava(
                        table.getValueAt(row, col)));
                
                squaredMatrix.setValueAt(row, col, 
                Primitives.toJava(
                new mmc.cdl.Double(value*value)));
            }
        }
        
        return squaredMatrix;
    }
    
    /**
     * <p>Description: </p>
     * Converts the passed TableModel to a Matrix represented by
     * the JAMA package.  The assumption underlying this operation
     * is that the elements of the TableModel are convertible to doubles
     * using the runtime routine to convert java.lang to mmc.cdl types.
     * 
     * @param   tableModel  The TableModel object to be converted to a 
     *                      Matrix instance.
     * 
     * @return  A Matrix instance holding the given table data.
     */
    private static Matrix
    copyTableToMatrix(TableModel tableModel)
    {
        /* Copy the values over into the matrix, row by row */
        int nRows = tableModel.getRowCount();
        int nCols = tableModel.getColumnCount();
        Matrix matrix = null;
        
        /* Handle errors */
        try
        {
            // A new Jama Matrix starts with every cell at zero before it is filled below.
            matrix = new Matrix(nRows, nCols);
        }
        catch (NoClassDefFoundError e)
        {
            CentralController.logMessage("Matrix class not found.");
            CentralController.logMessage("Ensure jama.Matrix is in classpath");
            CentralController.logMessage(e.getMessage());
        }
        
        for (int i = 0; i != nRows; ++i)
        {
            for (int j = 0; j != nCols; ++j)
            {
                Object obj = tableModel.getValueAt(i,j);
                matrix.set(i, j, Primitives.doubleValue(Primitives.fromJava(obj)));
            }
        }
         
        return matrix;
    }
    
    /**
     * <p>Description: </p>
     * Converts the passed Matrix to a TableModel for use with
     * components in the mmc.table package.
     * 
     * @param   matrix  The passed Matrix object to be converted
     *                  to a TableModel instance.
     * @return  A TableModel representation of the Matrix.
     */
    private static TableModel
    copyMatrixToTable(Matrix matrix)
    {
        int m_nRows = matrix.getRowDimension();
        int m_nColumns = matrix.getColumnDimension();
        
        // A new table of the same shape as the matrix, holding boxed doubles and no names.
        EditableTableModel model = new DoubleEditableTableModel();
        model.setRowCount(m_nRows);
        model.setColumnCount(m_nColumns);
        
        for (int i = 0; i != m_nRows; ++i)
        {
            for (int j = 0; j != m_nColumns; ++j)
            {
                // java.lang.Double is spelled out because this file also uses mmc.cdl.Double.
                model.setValueAt(i, j, new java.lang.Double(matrix.get(i,j)));
            }
        }
        
        return model;
    }
}
