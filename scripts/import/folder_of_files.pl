# Script of the import template "Folder of Files" (folder_of_files.xml). Each input file holds one
# sample: a tab- or comma-delimited text file whose first row names its columns, with a gene name
# column and an expression column, chosen in the import dialog by number (1 is the first
# column). The sample is named after its file, without the extension. The files are joined into
# one table in the expression file, in the program's layout: one row per sample, one column per
# gene; a gene missing from a file gets no value there.
use strict;
use warnings;
use File::Basename qw(fileparse);
use FindBin;
use lib $FindBin::Bin;
use MMCImport;

MMCImport::start_log();
my $options = MMCImport::read_arguments(@ARGV);
my @files = @{ $options->{inputFiles} || [] };
MMCImport::fail('No input file was chosen.') unless @files;
my $geneColumn = MMCImport::option($options, 'geneNameColumn', 1);
my $valueColumn = MMCImport::option($options, 'expressionColumn', 2);

my (@samples, @genes, %values);
foreach my $file (@files) {
    my ($sample) = fileparse($file, qr/\.[^.]*/);
    my ($header, @rows) = MMCImport::read_table($file);
    foreach my $column ($geneColumn, $valueColumn) {
        MMCImport::fail("The file '$file' has no column $column.") if $column < 1 || $column > @$header;
    }
    push @samples, $sample;
    foreach my $row (@rows) {
        my $gene = $row->[$geneColumn - 1];
        next unless defined $gene && $gene ne '';
        push @genes, $gene unless exists $values{$gene};
        $values{$gene}{$sample} = $row->[$valueColumn - 1];
    }
}

my @table = ([ 'Sample', @genes ]);
foreach my $sample (@samples) {
    push @table, [ $sample, map { $values{$_}{$sample} } @genes ];
}
MMCImport::write_table(MMCImport::option($options, 'expressionFile'), "\t", @table);
