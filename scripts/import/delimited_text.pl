# Script of the import template "Delimited Text" (delimited_text.xml). The input is one tab- or
# comma-delimited text file: the first row holds the sample names, the first column the gene
# names, and the other cells the expression values (or the same table turned round: the program
# offers to transpose it). The table goes unchanged, tab-delimited, into the expression file.
use strict;
use warnings;
use FindBin;
use lib $FindBin::Bin;
use MMCImport;

MMCImport::start_log();
my $options = MMCImport::read_arguments(@ARGV);
my @rows = MMCImport::read_table(MMCImport::single_input_file($options));
MMCImport::write_table(MMCImport::option($options, 'expressionFile'), "\t", @rows);
