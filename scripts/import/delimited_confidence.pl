# Script of the import template "Delimited Text with Confidence Values"
# (delimited_confidence.xml). The input is one tab- or comma-delimited text file with the genes in
# rows: the first column holds the gene names, then each sample has two columns, its expression
# value followed by the confidence of that value. The first row names the columns; the name of
# a sample's expression column is the sample name. The expression values go into the expression
# file and the confidence values into the confidence file, both tab-delimited in the program's
# layout (samples in rows, genes in columns) with the same gene and sample names.
use strict;
use warnings;
use FindBin;
use lib $FindBin::Bin;
use MMCImport;

MMCImport::start_log();
my $options = MMCImport::read_arguments(@ARGV);
my $input = MMCImport::single_input_file($options);
my ($header, @data) = MMCImport::read_table($input);

my $nValueColumns = @$header - 1;
MMCImport::fail("The file '$input' needs an expression and a confidence column for each sample, "
                . "but its first row names $nValueColumns columns after the gene names.")
    if $nValueColumns < 2 || $nValueColumns % 2;
my @expressionColumns = map { 2 * $_ - 1 } 1 .. $nValueColumns / 2;

my @expression = ([ map { $header->[$_] } 0, @expressionColumns ]);
my @confidence = ([ @{ $expression[0] } ]);
foreach my $row (@data) {
    push @expression, [ $row->[0], map { $row->[$_] } @expressionColumns ];
    push @confidence, [ $row->[0], map { $row->[$_ + 1] } @expressionColumns ];
}
MMCImport::write_table(MMCImport::option($options, 'expressionFile'), "\t", MMCImport::transpose(@expression));
MMCImport::write_table(MMCImport::option($options, 'confidenceFile'), "\t", MMCImport::transpose(@confidence));
