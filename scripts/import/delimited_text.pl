# Script of the import template "Delimited Text" (delimited_text.xml). The input is one tab- or
# comma-delimited text file of genes by samples: the first row holds the sample names, the first
# column the gene names, and the other cells the expression values. The table is turned round
# into the program's layout, samples in rows and genes in columns, and written tab-delimited to
# the expression file. (A file already in that layout can be turned back in the import preview.)
use strict;
use warnings;
use FindBin;
use lib $FindBin::Bin;
use MMCImport;

MMCImport::start_log();
my $options = MMCImport::read_arguments(@ARGV);
my @rows = MMCImport::read_table(MMCImport::single_input_file($options));
MMCImport::write_table(MMCImport::option($options, 'expressionFile'), "\t", MMCImport::transpose(@rows));
